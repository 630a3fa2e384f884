/*
 * Runs the launcher activity under Robolectric and checks each remote through its MediaPlayer's
 * shadow, where END means the player was released. Before every test, start gives every sound a
 * length of one second and builds a fresh activity. Because of that length, advancing the main
 * looper by 1000 ms carries a started player to completion. The helpers swipe the pager and
 * advance the clock. They find a page by the tag the pager adapter gives it and read a remote's
 * mMediaPlayer field directly. Tests then press buttons, swipe pages away and back, and assert
 * which players were released, kept or started.
 */
package hrs.jhanviinterweb.universalcarremotecarlockremotesimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.END;
import static org.robolectric.shadows.ShadowMediaPlayer.State.PLAYBACK_COMPLETED;
import static org.robolectric.shadows.ShadowMediaPlayer.State.PREPARED;
import static org.robolectric.shadows.ShadowMediaPlayer.State.STARTED;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** What the remotes do, each run from the launcher activity as a person swipes and taps. */
@RunWith(RobolectricTestRunner.class)
public class JHANVIINTERWEB_RemotesTest {
    /**
     * Both fields are set again by start before every test, so no test sees another's activity.
     */
    JHANVIINTERWEB_MainActivity activity;
    ViewPager pager;

    @Before
    public void start() {
        // The device's decoder: every sound lasts one second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // setup takes the activity through create, start and resume, so page 0 is already created
        // and resumed when a test begins.
        activity = Robolectric.buildActivity(JHANVIINTERWEB_MainActivity.class).setup().get();
        pager = activity.findViewById(R.id.pager);
    }

    void swipeTo(int page) {
        // Idling runs whatever the page change posted to the main looper before the caller checks
        // lifecycle or players.
        pager.setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the main looper's clock forward and runs all delayed work that falls due. With
     * one-second sounds, wait(1000) lets a started player reach PLAYBACK_COMPLETED.
     */
    void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Relies on the tag FragmentPagerAdapter gives each page, built from the pager id and the
     * position. A page that has not been created yet gives null.
     */
    Fragment page(int position) {
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    /**
     * performClick returns true only when a click listener ran, so a button with no listener fails
     * here.
     */
    static void press(Fragment remote, int button) {
        assertTrue(remote.getView().findViewById(button).performClick());
    }

    /** Presses the button and checks that the player held before was released for one playing the sound. */
    static void pressPlays(Fragment remote, int button, int sound) {
        // The remote must already hold a player, whether it was loaded when the remote was created
        // or left by an earlier press.
        MediaPlayer old = player(remote);
        press(remote, button);
        MediaPlayer player = player(remote);
        // The old player is checked after the press, which shows the button released it rather
        // than reusing it.
        assertEquals(END, shadowOf(old).getState());
        assertEquals(sound, shadowOf(player).getSourceResId());
        assertEquals(STARTED, shadowOf(player).getState());
    }

    /**
     * Any fragment that is not remote 5 or 6 is cast to remote 7, so any other fragment would fail
     * with ClassCastException.
     */
    static MediaPlayer player(Fragment remote) {
        if (remote instanceof JHANVIINTERWEB_RemoteFragment_5) {
            return ((JHANVIINTERWEB_RemoteFragment_5) remote).mMediaPlayer;
        }
        if (remote instanceof JHANVIINTERWEB_RemoteFragment_6) {
            return ((JHANVIINTERWEB_RemoteFragment_6) remote).mMediaPlayer;
        }
        return ((JHANVIINTERWEB_RemoteFragment_7) remote).mMediaPlayer;
    }

    /**
     * A newly created remote must hold the honking lock sound prepared but not started.
     */
    static void assertLoadedHonk(Fragment remote) {
        assertEquals(R.raw.honking_lock, shadowOf(player(remote)).getSourceResId());
        assertEquals(PREPARED, shadowOf(player(remote)).getState());
    }

    @Test
    public void startShowsRemote5ThenSwipesTo6And7() {
        assertEquals(0, pager.getCurrentItem());
        assertTrue(page(0) instanceof JHANVIINTERWEB_RemoteFragment_5);
        assertTrue(page(0).isResumed());
        assertLoadedHonk(page(0));
        // isShown also requires every ancestor to be visible, so the lock button really is on the
        // visible page.
        assertTrue(page(0).getView().findViewById(R.id.lock).isShown());

        swipeTo(1);
        assertTrue(page(1) instanceof JHANVIINTERWEB_RemoteFragment_6);
        assertTrue(page(1).isResumed());
        assertFalse(page(0).isResumed());
        assertLoadedHonk(page(1));

        swipeTo(2);
        assertTrue(page(2) instanceof JHANVIINTERWEB_RemoteFragment_7);
        assertTrue(page(2).isResumed());
        assertFalse(page(1).isResumed());
        assertLoadedHonk(page(2));
    }

    @Test
    public void remote5ButtonsCutOffTheOldSound() {
        Fragment remote = page(0);
        pressPlays(remote, R.id.lock, R.raw.lockclunk);
        pressPlays(remote, R.id.unlock, R.raw.unlockthree);
        pressPlays(remote, R.id.car, R.raw.car);
    }

    @Test
    public void sirenPlaysOnceThenStopsOnTheNextPress() {
        // Only remotes 5 and 6 are covered. swipeTo(1 - position) moves to the other of the two:
        // from 0 it goes to 1, from 1 it goes to 0, and then it comes back to pause and resume the
        // current remote.
        for (int position = 0; position < 2; position++) {
            swipeTo(position);
            Fragment remote = page(position);
            press(remote, R.id.siren);
            MediaPlayer siren = player(remote);
            assertEquals(R.raw.siren, shadowOf(siren).getSourceResId());
            assertEquals(STARTED, shadowOf(siren).getState());
            // Not looping means the siren plays its one second once.
            assertFalse(siren.isLooping());

            press(remote, R.id.siren);
            assertEquals(END, shadowOf(siren).getState());
            // The second press stops the siren and clears the field, so the third press has to
            // create a new player.
            assertNull(player(remote));

            // One press starts it again after it finished, or another button or a pause cut it off.
            press(remote, R.id.siren);
            // After 1000 ms the siren has completed, so the next press starts it again instead of
            // stopping it.
            wait(1000);
            pressPlays(remote, R.id.siren, R.raw.siren);
            // The lock press replaces the siren player, so the following siren press counts as a
            // start, not a stop.
            press(remote, R.id.lock);
            pressPlays(remote, R.id.siren, R.raw.siren);
            // Swiping away and back pauses and resumes the remote, and a siren press afterwards
            // must start playback.
            swipeTo(1 - position);
            swipeTo(position);
            press(remote, R.id.siren);
            assertEquals(STARTED, shadowOf(player(remote)).getState());
        }
    }

    @Test
    public void remote6ButtonsCutOffTheOldSound() {
        swipeTo(1);
        Fragment remote = page(1);
        pressPlays(remote, R.id.lock, R.raw.onebeeper);
        pressPlays(remote, R.id.unlock, R.raw.twobeeper);
        pressPlays(remote, R.id.car, R.raw.car);
        pressPlays(remote, R.id.car1, R.raw.car);
        pressPlays(remote, R.id.info, R.raw.car);
    }

    @Test
    public void remote7FlashesTheLightWithEachSound() {
        swipeTo(2);
        Fragment remote = page(2);
        View light = remote.getView().findViewById(R.id.light);
        assertEquals(View.INVISIBLE, light.getVisibility());
        int[] buttons = {R.id.lock, R.id.unlock, R.id.car};
        int[] sounds = {R.raw.onebeep, R.raw.unlockbeepshortwait, R.raw.car};
        for (int i = 0; i < buttons.length; i++) {
            pressPlays(remote, buttons[i], sounds[i]);
            assertEquals(View.VISIBLE, light.getVisibility());
            // Each press shows the light, and it hides exactly 300 ms later: it is still visible
            // after 299 ms and hidden one millisecond after that.
            wait(299);
            assertEquals(View.VISIBLE, light.getVisibility());
            wait(1);
            assertEquals(View.INVISIBLE, light.getVisibility());
        }
    }

    @Test
    public void pausedRemotesReleaseTheirPlayersByTheirOwnRules() {
        // Remote 5 releases a player that still plays...
        Fragment remote5 = page(0);
        press(remote5, R.id.lock);
        MediaPlayer playing = player(remote5);
        // Moving to page 1 pauses remote 5, because only the current page stays resumed.
        swipeTo(1);
        assertEquals(END, shadowOf(playing).getState());
        assertNull(player(remote5));

        // ...and keeps one that has finished.
        swipeTo(0);
        press(remote5, R.id.car);
        wait(1000);
        MediaPlayer finished = player(remote5);
        // Completion after wait(1000) follows from the one-second length set in start.
        assertEquals(PLAYBACK_COMPLETED, shadowOf(finished).getState());
        swipeTo(1);
        // The same instance shows that remote 5's pause neither released nor replaced the finished
        // player.
        assertSame(finished, player(remote5));
        assertEquals(PLAYBACK_COMPLETED, shadowOf(finished).getState());

        // Remote 6 releases even a finished player.
        Fragment remote6 = page(1);
        press(remote6, R.id.car);
        wait(1000);
        finished = player(remote6);
        // Moving to page 2 pauses remote 6.
        swipeTo(2);
        assertEquals(END, shadowOf(finished).getState());
        assertNull(player(remote6));

        // Remote 7 keeps its player playing.
        Fragment remote7 = page(2);
        press(remote7, R.id.car);
        playing = player(remote7);
        // Page 2 is next to page 1, so remote 7 is paused but kept, and its player can still be
        // inspected.
        swipeTo(1);
        assertFalse(remote7.isResumed());
        assertSame(playing, player(remote7));
        assertEquals(STARTED, shadowOf(playing).getState());
    }
}
