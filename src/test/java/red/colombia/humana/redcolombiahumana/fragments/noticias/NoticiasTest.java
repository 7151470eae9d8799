/*
 * Drives the news list and the article screen against a temporary folder served on a free port.
 * Each test writes feed.json, launches through StartTest.launch, and waits until the first row's
 * thumbnail has decoded. Rows are read by adapter position and are skipped while placeholder rows
 * fill the list. feed.url is cleared after each test so that it does not leak into StartTest.
 */
package red.colombia.humana.redcolombiahumana.fragments.noticias;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static red.colombia.humana.redcolombiahumana.StartTest.*;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import org.json.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import red.colombia.humana.redcolombiahumana.MainActivity;
import red.colombia.humana.redcolombiahumana.R;

@RunWith(RobolectricTestRunner.class)
public class NoticiasTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private String base;
    private MainActivity main;

    // Serves a folder with a 15 px and a 30 px wide image, which each article's thumbnail names.
    @Before
    public void serveFolder() throws Exception {
        // Port 0 lets the system choose, so tests never collide; the images written after start
        // are still served because the server reads each file per request.
        base = serve(0, folder.getRoot());
        ImageIO.write(new BufferedImage(15, 9, BufferedImage.TYPE_INT_RGB), "png", folder.newFile("a.png"));
        ImageIO.write(new BufferedImage(30, 9, BufferedImage.TYPE_INT_RGB), "png", folder.newFile("b.png"));
    }

    @After
    public void clearFeed() {
        System.clearProperty("feed.url");
    }

    private JSONArray feed(String... titles) throws JSONException {
        JSONArray feed = new JSONArray();
        for (String title : titles) {
            // Every article has the same date and content; permalink and thumbnail derive from the
            // title and the base, so assertions can rebuild them.
            feed.put(new JSONObject().put("title", title).put("date", "2026-12-16 10:00:00").put("content", "<p>Texto</p>")
                    .put("permalink", base + title).put("thumbnail", base + "b.png 30w, " + base + "a.png 15w"));
        }
        return feed;
    }

    private void write(JSONArray feed) throws Exception {
        Files.write(new File(folder.getRoot(), "feed.json").toPath(), feed.toString().getBytes("UTF-8"));
    }

    private void load(JSONArray feed) throws Exception {
        write(feed);
        main = launch();
        // Waiting for width 15 proves that the list, the narrowest-image choice and the image
        // decode have all completed.
        waitFor(() -> row(0) != null && width(row(0), R.id.image) == 15);
    }

    private RecyclerView list() {
        return main.findViewById(R.id.list);
    }

    private View row(int position) {
        RecyclerView.ViewHolder holder = list().findViewHolderForAdapterPosition(position);
        // Placeholder rows are not ArticleAdapter holders, so null means the list is still
        // loading.
        return holder instanceof ArticleAdapter.ViewHolder ? holder.itemView : null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString().trim();
    }

    private static int width(View view, int id) {
        ImageView image = view.findViewById(id);
        // Gives 0 when no bitmap is set yet, so waits keep polling instead of throwing.
        return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() : 0;
    }

    @Test
    public void listShowsEachArticleAndLeavesARowLackingAKeyUnbound() throws Exception {
        JSONArray feed = feed("Uno", "Sin fecha", "Dos");
        // Removing the date from the middle article checks that one bad entry does not stop the
        // rows around it.
        feed.getJSONObject(1).remove("date");
        load(feed);
        assertEquals("Uno", text(row(0), R.id.title));
        // Only the day part of the feed's date-time is shown.
        assertEquals("2026-12-16", text(row(0), R.id.pubDate));
        assertEquals("", text(row(1), R.id.title));
        assertEquals("Dos", text(row(2), R.id.title));
    }

    @Test
    public void pullingDownClearsTheListAndLoadsItAgain() throws Exception {
        load(feed("Uno"));
        write(feed("Dos"));
        ArticleAdapter before = (ArticleAdapter) list().getAdapter();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list().getParent();
        // A pull ends in the layout's listener; Robolectric, which draws nothing, ends no pull.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener pull = (SwipeRefreshLayout.OnRefreshListener) listener.get(swipe);
        pull.onRefresh();
        // The old adapter is emptied and swapped for placeholders at once, before the new request
        // returns.
        assertEquals(0, before.getItemCount());
        assertFalse(list().getAdapter() instanceof ArticleAdapter);
        assertTrue(swipe.isRefreshing());
        waitFor(() -> row(0) != null);
        assertEquals("Dos", text(row(0), R.id.title));
        assertFalse(swipe.isRefreshing());

        // A failed request stops the spinner and the placeholder rows, and says so.
        new File(folder.getRoot(), "feed.json").delete();
        pull.onRefresh();
        waitFor(() -> !swipe.isRefreshing());
        assertTrue(list().getAdapter() instanceof ArticleAdapter);
        assertEquals(main.getString(R.string.no_news), ShadowToast.getTextOfLatestToast());
    }

    private noticiaActivity open() throws Exception {
        load(feed("Uno"));
        row(0).performClick();
        // The click's intent is handed to a fresh noticiaActivity, since Robolectric does not
        // start that activity itself.
        return Robolectric.buildActivity(noticiaActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void tappingARowOpensTheArticleAndUpClosesIt() throws Exception {
        noticiaActivity article = open();
        View screen = article.getWindow().getDecorView();
        // The article header waits for the 30 px image, the widest in the srcset.
        waitFor(() -> width(screen, R.id.imagen_portada) == 30);
        assertEquals(30, width(screen, R.id.imagen_portada));
        assertEquals("Uno", text(screen, R.id.titulo));
        assertEquals("Texto", text(screen, R.id.html_text));
        // android.R.id.home is the up arrow; handling it must finish the activity.
        shadowOf(article).clickMenuItem(android.R.id.home);
        assertTrue(article.isFinishing());
    }

    @Test
    public void compartirSendsTheLinkWithTheTitleThroughAChooser() throws Exception {
        noticiaActivity article = open();
        // Menu item id 1 is the share action; its chooser wraps the ACTION_SEND intent under
        // EXTRA_INTENT.
        shadowOf(article).clickMenuItem(1);
        Intent send = shadowOf(article).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(base + "Uno", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Uno", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void thumbnailIsTheNarrowestImageAndTheArticleTheWidest() {
        ArticleAdapter adapter = new ArticleAdapter(null);
        // Between 300w and 150w the smaller wins; on a tie the first listed stays; a lone 9999w
        // entry yields an empty string, so widths above some limit are rejected.
        assertEquals("b", adapter.obtener_imagen_miniatura("a 300w, b 150w"));
        assertEquals("a", adapter.obtener_imagen_miniatura("a 150w, b 150w"));
        assertEquals("", adapter.obtener_imagen_miniatura("a 9999w"));
        noticiaActivity activity = new noticiaActivity();
        // The widest wins, a tie keeps the first, and a lone 0w entry yields an empty string.
        assertEquals("b", activity.obtener_imagen_grande("a 300w, b 1024w"));
        assertEquals("a", activity.obtener_imagen_grande("a 300w, b 300w"));
        assertEquals("", activity.obtener_imagen_grande("a 0w"));
    }
}
