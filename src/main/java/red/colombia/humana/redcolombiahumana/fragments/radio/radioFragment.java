/*
 * Plays or pauses a single audio stream with one button and mirrors the player state on that
 * button. A click hands the stream address to RadioManager, which is bound in onStart. While the
 * fragment is started, player state arrives as plain strings over the default EventBus, and
 * onEvent turns it into an error toast and the button icon.
 */
package red.colombia.humana.redcolombiahumana.fragments.radio;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.github.florent37.viewanimator.ViewAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import red.colombia.humana.redcolombiahumana.R;
import red.colombia.humana.redcolombiahumana.fragments.radio.player.RadioManager;

public class radioFragment extends Fragment {


    ImageView trigger;
    RadioManager radioManager;
    // The stream address; the system property stream.url points it elsewhere, such as this machine.
    String stream = System.getProperty("stream.url", "http://203.0.113.10:9902");


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate( R.layout.fragment_radio, container, false );


        trigger = rootview.findViewById(R.id.playTrigger);
        trigger.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // radioManager is assigned just below, after the listener is set but before the
                // view is returned, so it is ready by the time a click can arrive.
                radioManager.playOrPause(stream  );
            }
        } );
        radioManager = RadioManager.with(getContext());

        return rootview;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Turns the button through one full rotation each time the view is created.
        ViewAnimator
                .animate( trigger )
                .rotation( 360 )
                .start();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits events to the started period, so
        // onEvent never touches the button while the fragment is stopped.
        EventBus.getDefault().register(this);

        radioManager.bind();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister( this );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Subscribe
    public void onEvent(String status){
        switch (status){
            case "PlaybackStatus_LOADING":
                break;
            case "PlaybackStatus_ERROR":
                Toast.makeText(getActivity(), R.string.no_stream, Toast.LENGTH_SHORT).show();
                break;
        }

        // Every status, including loading and error, sets the icon: the play drawable only for
        // PlaybackStatus_PLAYING, the stop drawable otherwise.
        trigger.setImageResource(status.equals("PlaybackStatus_PLAYING") ? R.drawable.play : R.drawable.stop );
    }

}
