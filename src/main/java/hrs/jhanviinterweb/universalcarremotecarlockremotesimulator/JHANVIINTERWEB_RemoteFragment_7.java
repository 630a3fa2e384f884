/*
 * Simulates a remote with lock, unlock and car buttons, each playing a sound and briefly flashing
 * a light image. A press shows the light, schedules a Handler callback to hide it after 300 ms,
 * then swaps the single shared MediaPlayer for a new one playing that button's clip. There is no
 * siren toggle state here. The player is released only when the next press replaces it or when the
 * view is destroyed.
 */
package hrs.jhanviinterweb.universalcarremotecarlockremotesimulator;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

public class JHANVIINTERWEB_RemoteFragment_7 extends Fragment {
    LinearLayout lock, unlock, car;
    MediaPlayer mMediaPlayer;
    /**
     * Indicator image shown on each press and hidden again 300 ms later.
     */
    ImageView light;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jhanviinterweb_layout_remote7, container, false);
        lock=view.findViewById(R.id.lock);
        unlock=view.findViewById(R.id.unlock);
        car=view.findViewById(R.id.car);
        light=view.findViewById(R.id.light);

        // Prepared but never started here; the first press releases it.
        mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.honking_lock);
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setLooping(false);
        lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                light.setVisibility(View.VISIBLE);
                // The Handler binds to the thread running onClick, the main thread, so the delayed
                // runnable may touch the view. Each press posts its own runnable: pressing at 0 ms
                // and 200 ms hides the light at 300 ms, only 100 ms after the second press.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        light.setVisibility(View.INVISIBLE);

                    }
                }, 300);

                // Stopping and releasing the previous sound lets a new press cut it off instead of
                // playing over it.
                if(mMediaPlayer!=null){
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
                mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.onebeep);
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setLooping(false);
                mMediaPlayer.start();
            }
        });
        unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                light.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        light.setVisibility(View.INVISIBLE);

                    }
                }, 300);
                if(mMediaPlayer!=null){
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
                mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.unlockbeepshortwait);
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setLooping(false);
                mMediaPlayer.start();
            }
        });
        car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The car button flashes the light the same way as lock and unlock, before its
                // sound starts.
                light.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        light.setVisibility(View.INVISIBLE);

                    }
                }, 300);
                if(mMediaPlayer!=null){
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
                mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.car);
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setLooping(false);
                mMediaPlayer.start();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        // Adds nothing to the base behavior; players are only created by button presses.
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases without stop; with no onPause override, this is where the player held from the
        // last press is freed.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

}
