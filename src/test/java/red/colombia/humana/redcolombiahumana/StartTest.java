/*
 * A shared harness that the other tests import statically. launch() wires up the environment and
 * runs Splash into MainActivity. serve() starts a local feed server and points feed.url at it.
 * waitFor() polls while advancing the main looper. The system properties stream.url and feed.url
 * are set before the activities start.
 */
package red.colombia.humana.redcolombiahumana;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.os.*;
import android.view.*;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import news.NewsServer;
import red.colombia.humana.redcolombiahumana.fragments.radio.player.RadioService;

/**
 * Starts the app from Splash under Robolectric and prints the main screen. launch() does the host's
 * part: PicassoProvider, RadioService for binding, the stream told to ShadowMediaPlayer.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    public static final String STREAM = "http://127.0.0.1/radio";

    public static MainActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        // Builds and creates the service once so that its binder can be registered below;
        // bindService then connects RadioManager to this instance without a real service lookup.
        IBinder binder = Robolectric.buildService(RadioService.class).create().get().onBind(null);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioService.class), binder);
        System.setProperty("stream.url", STREAM);
        // Registers the stream URL with a 60000 ms duration and no preparation delay, so
        // prepareAsync succeeds in the shadow.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Splash must finish itself and start MainActivity; the intent it started is replayed into
        // MainActivity so that its extras carry over.
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    // Serves the folder with the news server stand-in; feed.url points at its feed.json.
    public static String serve(int port, File folder) throws Exception {
        String base = "http://127.0.0.1:" + NewsServer.start(port, folder).getAddress().getPort() + "/";
        System.setProperty("feed.url", base + "feed.json");
        return base;
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs at most 50 rounds, each a 20 ms real sleep for network threads plus 100 ms of
        // looper time. That is about one second of real time before it gives up silently and
        // leaves the caller's assertion to fail.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    // Without feed.url, sample/ is the feed.
    @Test
    public void splashOpensMainActivity() throws Exception {
        // A feed.url that is already set is reused rather than overwritten.
        if (System.getProperty("feed.url") == null) {
            serve(8642, new File("sample"));
        }
        MainActivity main = launch();
        waitFor(() -> main.findViewById(R.id.title) != null);
        assertNotNull(main.findViewById(R.id.playTrigger));
        assertNotNull(main.findViewById(R.id.list));
        print(main.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Prints only visible text, walking the tree depth-first in child order.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
