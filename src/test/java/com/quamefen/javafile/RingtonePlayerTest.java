/*
 * Drives RingtonePlayer through MainActivity's Play and Stop buttons under Robolectric, with the
 * main looper's clock advanced by hand. Every data source reports a 1000 ms duration and a 100 ms
 * preparation delay, so idling 100 ms reaches playback and idling 1000 ms more reaches the end of
 * the tone. The player is a static field shared by all tests, so setUp configures its shadow
 * before building the activity, and freshPlayer swaps in a new player afterwards so one test's
 * state does not leak into the next.
 */
package com.quamefen.javafile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import com.janoko_pub.ostkhushiandarnav.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RingtonePlayerTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private View stop;

    @Before
    public void setUp() {
        // MediaInfo(1000, 100) means a 1000 ms duration and a 100 ms preparation delay for any
        // source, which sets the idle times the tests use.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 100));
        // As on a device, a call that the player's state forbids throws.
        shadowOf(RingtonePlayer.mediaPlayer).setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
        // setup() runs create, start and resume, so the list and the Stop button exist before any
        // test clicks.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        stop = activity.findViewById(R.id.btn_stop);
    }

    @After
    public void freshPlayer() {
        // Without a new instance, the next test would inherit a stopped, paused or released player
        // and throw under the emulated state rules.
        RingtonePlayer.mediaPlayer = new MediaPlayer();
    }

    private Dialog play(int n) {
        // Clicking Play shows a ProgressDialog, and that dialog becomes the latest one, which is
        // returned here.
        MainActivityTest.row(activity, n).findViewById(R.id.btn_play1).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void idleFor(long ms) {
        // Advances the paused main looper's clock, running the preparation and completion
        // callbacks that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The player tells its listener of an error, as a device's does; the shadow's own
     * invokeErrorListener would mark a released player as merely failed.
     */
    private static void streamFails(int what, int extra) {
        MediaPlayer player = RingtonePlayer.mediaPlayer;
        ((MediaPlayer.OnErrorListener) shadowOf(player).getOnPreparedListener()).onError(player, what, extra);
    }

    private static State state() {
        return shadowOf(RingtonePlayer.mediaPlayer).getState();
    }

    @Test
    public void playStreamsTheRowsLinkUntilTheToneEnds() {
        Dialog dialog = play(3);
        // The dialog is still showing here because nothing has idled yet, so the player is still
        // preparing.
        assertEquals("Preparing...", shadowOf((ProgressDialog) dialog).getMessage().toString());
        assertEquals(DataSource.toDataSource("https://archive.org/download/KHUSHI_201702/03%20Dont%20You%20Love%20Me.mp3"),
                shadowOf(RingtonePlayer.mediaPlayer).getDataSource());
        // 100 ms covers the preparation delay, after which the prepared callback starts playback
        // and closes the dialog.
        idleFor(100);
        assertEquals(State.STARTED, state());
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, stop.getVisibility());
        // 1000 ms more reaches the 1000 ms duration, so the completion callback hides Stop.
        idleFor(1000);
        assertEquals(View.GONE, stop.getVisibility());
    }

    @Test
    public void stopEndsPlaybackAndHidesStop() {
        play(5);
        idleFor(100);
        stop.performClick();
        // STOPPED rather than a released or idle state shows that Stop calls stop on the same
        // shared player.
        assertEquals(State.STOPPED, state());
        assertEquals(View.GONE, stop.getVisibility());
    }

    @Test
    public void leavingTheScreenPausesPlayback() {
        play(1);
        idleFor(100);
        // Pausing the controller runs onPause, which pauses the player only because it is in the
        // STARTED state.
        controller.pause();
        assertEquals(State.PAUSED, state());
    }

    @Test
    public void serverDiedShowsDataErrorClosesTheDialogAndTheNextPlayStarts() {
        Dialog dialog = play(2);
        streamFails(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        assertEquals("Data Error", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // Playing another row after the failure shows the player can still be prepared and started
        // after an error.
        dialog = play(3);
        idleFor(100);
        assertEquals(State.STARTED, state());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anUnreachableStreamShowsDataErrorAndClosesTheDialog() {
        Dialog dialog = play(4);
        // Passes an I/O code as the extra under the generic error, which must give the same toast
        // as a server death.
        streamFails(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        assertEquals("Data Error", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }
}
