/*
 * Taps the play trigger on a launched MainActivity and checks both the status strings RadioService
 * posts on EventBus and the icon the trigger shows. The test itself subscribes to String events.
 * It registers after launch and unregisters after each test, so the default bus keeps no earlier
 * instances.
 */
package red.colombia.humana.redcolombiahumana.fragments.radio;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static red.colombia.humana.redcolombiahumana.StartTest.STREAM;
import static red.colombia.humana.redcolombiahumana.StartTest.launch;

import android.os.Looper;
import android.widget.ImageView;

import org.greenrobot.eventbus.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.*;

import red.colombia.humana.redcolombiahumana.MainActivity;
import red.colombia.humana.redcolombiahumana.R;

@RunWith(RobolectricTestRunner.class)
public class RadioTest {

    private final List<String> events = new ArrayList<>();
    private MainActivity main;

    @Subscribe
    public void onEvent(String status) {
        events.add(status);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    // Taps the trigger, starting MainActivity on the first tap, and returns the trigger's icon.
    private int tap() {
        if (main == null) {
            main = launch();
            EventBus.getDefault().register(this);
            // Idles once after launch so the service binding completes before the first tap;
            // otherwise RadioManager would drop the tap.
            shadowOf(Looper.getMainLooper()).idle();
        }
        ImageView trigger = main.findViewById(R.id.playTrigger);
        trigger.performClick();
        // Running the looper delivers the prepareAsync callback, so LOADING and PLAYING both
        // arrive within one tap.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(trigger.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tapPlaysThenPausesThenPlaysAgain() {
        // The icon follows the status: the play drawable while PLAYING and the stop drawable while
        // PAUSED.
        assertEquals(R.drawable.play, tap());
        assertEquals(asList("PlaybackStatus_LOADING", "PlaybackStatus_PLAYING"), events);
        assertEquals(R.drawable.stop, tap());
        assertEquals("PlaybackStatus_PAUSED", events.get(2));
        assertEquals(R.drawable.play, tap());
        assertEquals("PlaybackStatus_PLAYING", events.get(3));
    }

    @Test
    public void aStreamThatFailsToastsNoStream() {
        // The shadow throws IOException from setDataSource for this URL, sending the service
        // straight to onError.
        ShadowMediaPlayer.addException(DataSource.toDataSource(STREAM), new IOException());
        tap();
        assertEquals(asList("PlaybackStatus_LOADING", "PlaybackStatus_ERROR"), events);
        assertEquals(main.getString(R.string.no_stream), ShadowToast.getTextOfLatestToast());
    }
}
