/*
 * Simulates one car remote screen: each of four buttons plays its own short sound through one
 * shared MediaPlayer field. Every press first stops and releases whatever player is held, then
 * creates, configures and starts a new one, so only one sound plays at a time. The siren button
 * uses the sirenOff flag to act as a start/stop toggle, and the other buttons reset that flag to
 * 1. The lifecycle callbacks release the shared player when the fragment pauses or its view is
 * torn down.
 */
package hrs.jhanviinterweb.universalcarremotecarlockremotesimulator;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

public class JHANVIINTERWEB_RemoteFragment_5 extends Fragment {
    LinearLayout lock, siren, car, unlock;
    /**
     * Single player shared by the click handlers and lifecycle methods; it is set to null after
     * release so later null checks skip it.
     */
    MediaPlayer mMediaPlayer;
    int type;
    // 0 while the siren is playing, 1 otherwise
    int sirenOff=1;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jhanviinterweb_layout_remote5, container, false);
        lock=view.findViewById(R.id.lock);
        siren=view.findViewById(R.id.siren);
        car=view.findViewById(R.id.car);
        unlock=view.findViewById(R.id.unlock);

        // This player is prepared here but never started; the first button press stops and
        // releases it before creating its own.
        mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.honking_lock);
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setLooping(false);
        lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Releasing before re-creating keeps one player alive at a time; without it the
                // previous player would keep playing and hold its resources.
                if(mMediaPlayer!=null){
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
                // Any non-siren press clears the siren state, so the next siren press starts the
                // siren instead of trying to stop it.
                sirenOff=1;
                mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.lockclunk);
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setLooping(false);
                mMediaPlayer.start();
            }
        });
        unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mMediaPlayer!=null){
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
                sirenOff=1;
                mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.unlockthree);
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setLooping(false);
                mMediaPlayer.start();
            }
        });
        siren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The siren button toggles: a press while the siren plays stops it, otherwise it
                // releases the old player and starts the siren once, without looping.
                if(sirenOff==0 && mMediaPlayer!=null && mMediaPlayer.isPlaying()){
                    sirenOff=1;
                    if(mMediaPlayer!=null){
                        mMediaPlayer.stop();
                        mMediaPlayer.release();
                        mMediaPlayer = null;
                    }
                }
                else{
                    // Reached both when nothing is playing and when a siren that ended by itself
                    // left sirenOff at 0 with isPlaying false, so either way the press starts a
                    // fresh siren.
                    sirenOff=0;
                    if(mMediaPlayer!=null){
                        mMediaPlayer.stop();
                        mMediaPlayer.release();
                    }
                    // The released reference is not nulled in this branch because it is
                    // overwritten right here.
                    mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.siren);
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mMediaPlayer.setLooping(false);
                    mMediaPlayer.start();
                }
            }
        });
        car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mMediaPlayer!=null){
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
                sirenOff=1;
                mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.car);
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setLooping(false);
                mMediaPlayer.start();
            }
        });
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a player that is still playing is released on pause; a finished one stays held
        // until the next press or onDestroyView.
        if ((mMediaPlayer != null) && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases without calling stop first, covering a finished player that onPause left in
        // place.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

}
