/*
 * Drives a six-button remote screen with one shared MediaPlayer, replaced on every press by
 * stopping and releasing the old one and creating a new one for the chosen sound. Lock and unlock
 * play different beeper clips, the siren button toggles through the sirenOff flag, and the car,
 * car1 and info buttons all play the same car clip. Every non-siren press sets sirenOff back to 1,
 * so the toggle state follows whichever sound was started last. Pausing the fragment releases the
 * player whatever its state.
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

public class JHANVIINTERWEB_RemoteFragment_6 extends Fragment {
    /**
     * car1 and info are looked up in the layout like the other buttons and given the same handler
     * body as car.
     */
    LinearLayout lock, siren, car, unlock, car1, info;
    /**
     * Shared by the six click handlers and onPause; null means no player is currently held.
     */
    MediaPlayer mMediaPlayer;
    // 0 while the siren is playing, 1 otherwise
    int sirenOff=1;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jhanviinterweb_layout_remote6, container, false);
        lock=view.findViewById(R.id.lock);
        siren=view.findViewById(R.id.siren);
        car=view.findViewById(R.id.car);
        unlock=view.findViewById(R.id.unlock);
        car1=view.findViewById(R.id.car1);
        info=view.findViewById(R.id.info);

        // Prepared but not started; whichever button is pressed first releases it.
        mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.honking_lock);
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setLooping(false);
        lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stop and release come before create so the previous sound is cut off instead of
                // overlapping the new one.
                if(mMediaPlayer!=null){
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
                sirenOff=1;
                mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.onebeeper);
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
                // Resetting the flag here means a siren interrupted by unlock does not leave the
                // siren button thinking it must stop something.
                sirenOff=1;
                mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.twobeeper);
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setLooping(false);
                mMediaPlayer.start();
            }
        });
        siren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle: while the siren plays a press stops it and sets the flag back to 1;
                // otherwise the old player is released and the siren plays once, not looping.
                if(sirenOff==0 && mMediaPlayer!=null && mMediaPlayer.isPlaying()){
                    sirenOff=1;
                    if(mMediaPlayer!=null){
                        mMediaPlayer.stop();
                        mMediaPlayer.release();
                        mMediaPlayer = null;
                    }
                }
                else{
                    // Example: a siren press sets the flag to 0 and plays the siren, a lock press
                    // sets it to 1, and the next siren press lands here again and restarts the
                    // siren.
                    sirenOff=0;
                    if(mMediaPlayer!=null){
                        mMediaPlayer.stop();
                        mMediaPlayer.release();
                    }
                    // Reassigning here replaces the released reference, so no null assignment is
                    // needed in this branch.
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
        car1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mMediaPlayer!=null){
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
                sirenOff=1;
                // Same clip as the car button, so car1 and info sound identical to it.
                mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.car);
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setLooping(false);
                mMediaPlayer.start();
            }
        });
        info.setOnClickListener(new View.OnClickListener() {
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
        // Releases even a finished or unstarted player, not only a playing one, so after a pause
        // every handler finds null and builds a fresh player; stop is permitted on a prepared or
        // completed player.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void onResume() {
        // Nothing is recreated on resume; the next press creates the player it needs.
        super.onResume();
    }

}
