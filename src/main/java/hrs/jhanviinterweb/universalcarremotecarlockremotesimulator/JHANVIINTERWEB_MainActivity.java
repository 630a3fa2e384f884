/*
 * Sets the content view and hands the pager an adapter that builds each remote fragment only when
 * the pager first asks for its position; the activity itself keeps no state and no reference to
 * the remotes.
 */
package hrs.jhanviinterweb.universalcarremotecarlockremotesimulator;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Launcher activity: remotes 5, 6 and 7 in a pager, one swipe apart. Only the remote on screen is
 * resumed, so the one swiped away gets its onPause.
 */
public class JHANVIINTERWEB_MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jhanviinterweb_layout_main);
        ViewPager pager = findViewById(R.id.pager);
        // Without this behaviour flag, every page the adapter has created would stay resumed even
        // while off screen.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                // Positions run 0 to 2: getItem maps 0 and 1 explicitly and lets default take 2.
                return 3;
            }

            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new JHANVIINTERWEB_RemoteFragment_5();
                    case 1:
                        return new JHANVIINTERWEB_RemoteFragment_6();
                    default:
                        return new JHANVIINTERWEB_RemoteFragment_7();
                }
            }
        });
    }
}
