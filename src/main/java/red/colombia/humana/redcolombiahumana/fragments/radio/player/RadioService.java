/*
 * Keeps a single MediaPlayer behind a three-way toggle: with no player it loads the stream, while
 * playing it pauses, and while paused it resumes. Status strings go out on the default EventBus
 * for subscribers to show. A failure at any point releases the player and sets it to null, which
 * returns the toggle to its loading branch.
 */
package red.colombia.humana.redcolombiahumana.fragments.radio.player;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import org.greenrobot.eventbus.EventBus;

/**
 * Plays the stream with MediaPlayer and posts its status as a String on EventBus; taps and the
 * player's callbacks both arrive on the main thread.
 */
public class RadioService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    private MediaPlayer player;

    class LocalBinder extends Binder {
        RadioService getService() {
            return RadioService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    // Loads the stream when no player is there, pauses it while it plays, plays it again when paused.
    void playOrPause(String streamUrl) {
        if (player == null) {
            player = new MediaPlayer();
            player.setOnPreparedListener(this);
            player.setOnErrorListener(this);
            EventBus.getDefault().post("PlaybackStatus_LOADING");
            try {
                player.setDataSource(streamUrl);
                // Preparation runs in the background and onPrepared then starts playback, so
                // PLAYING follows LOADING only once the stream is ready.
                player.prepareAsync();
            } catch (Exception ex) {
                // A setDataSource failure goes through the same path as a player error, releasing
                // the player.
                onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        } else if (player.isPlaying()) {
            player.pause();
            EventBus.getDefault().post("PlaybackStatus_PAUSED");
        } else {
            // Reuses onPrepared to restart a paused player and post PLAYING again.
            onPrepared(player);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        EventBus.getDefault().post("PlaybackStatus_PLAYING");
    }

    // Drops the player, so that the next tap loads the stream again.
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mp.release();
        player = null;
        EventBus.getDefault().post("PlaybackStatus_ERROR");
        return true;
    }
}
