/*
 * Keeps one process-wide instance that holds the application context, so no activity leaks through
 * it. bind() starts an asynchronous bind. The service reference arrives later in
 * onServiceConnected and is cleared on disconnect, and playOrPause forwards taps only while that
 * reference is set.
 */
package red.colombia.humana.redcolombiahumana.fragments.radio.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * The app's one link to RadioService: binds to it and hands it the taps.
 */
public class RadioManager {

    private static RadioManager instance;
    private final Context context;
    private RadioService service;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The cast holds because RadioService.onBind always returns a LocalBinder.
            service = ((RadioService.LocalBinder) binder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    private RadioManager(Context context) {
        this.context = context;
    }

    public static RadioManager with(Context context) {
        if (instance == null) {
            // The first caller's context decides; later calls ignore their argument and get the
            // same instance.
            instance = new RadioManager(context.getApplicationContext());
        }
        return instance;
    }

    public void bind() {
        context.bindService(new Intent(context, RadioService.class), connection, Context.BIND_AUTO_CREATE);
    }

    // A tap before the service is bound does nothing.
    public void playOrPause(String streamUrl) {
        if (service != null) {
            service.playOrPause(streamUrl);
        }
    }
}
