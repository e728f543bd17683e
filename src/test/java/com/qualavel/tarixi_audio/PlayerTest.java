/*
 * Exercises PlayerActivity, which holds a playerFragment in R.id.main_content. The activity is
 * opened either through the main screen's song_name after a row has played, or directly with an
 * intent. Extras on that intent reach the fragment as its arguments. Buttons, the seek bar and
 * back are then driven, and playback state is read from BackgroundService's static fields. Time on
 * the main looper is advanced by hand, which moves both the shadow media player's position and the
 * screen's refresh.
 */
package com.qualavel.tarixi_audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The player screen: its opening, controls, progress, links and back. */
public class PlayerTest extends AppTest {

    @Test
    public void songNameOpensThePlayer_andAnIntentWithExtrasHandsThemToTheFragment() {
        // Opened from song_name, the intent carries no extras, so the fragment gets no arguments.
        PlayerActivity player = playFromRowAndOpenPlayer(0);
        Fragment shown = player.getSupportFragmentManager().findFragmentById(R.id.main_content);
        assertTrue(shown instanceof playerFragment);
        assertNull(shown.getArguments());

        // The keys name, album and file are the ones the fragment reads back as arguments.
        Intent withExtras = new Intent(app, PlayerActivity.class).putExtra("name", "7 аудио")
                .putExtra("album", "Payg'ambarlar tarixi").putExtra("file", R.raw.audio_7);
        shown = launch(PlayerActivity.class, withExtras).getSupportFragmentManager().findFragmentById(R.id.main_content);
        assertEquals("7 аудио", shown.getArguments().getString("name"));
        assertEquals("Payg'ambarlar tarixi", shown.getArguments().getString("album"));
        assertEquals(R.raw.audio_7, shown.getArguments().getInt("file"));
    }

    @Test
    public void aRecreatedPlayerKeepsItsFragment_andLeavesNoRefreshRunningWhenClosed() {
        // Built without an intent and then recreated. A back stack of exactly one entry shows the
        // fragment is not added a second time.
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class).setup();
        player.recreate();
        assertEquals(1, player.get().getSupportFragmentManager().getBackStackEntryCount());
        // Once the activity is destroyed and a second has passed, nothing is left scheduled on the
        // main looper: Duration.ZERO means its queue is empty.
        player.pause().stop().destroy();
        idle(1000);
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void playPauseTogglesPlaybackAndItsIcon() {
        PlayerActivity player = playFromRowAndOpenPlayer(0);
        ImageView play = player.findViewById(R.id.pla);
        // The player opens while a track plays, so its button shows pause.
        assertEquals(R.drawable.pause, icon(play));
        play.performClick();
        assertFalse(BackgroundService.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play, icon(play));
        play.performClick();
        assertTrue(BackgroundService.mediaPlayer.isPlaying());
        assertEquals(R.drawable.pause, icon(play));
    }

    @Test
    public void nextWrapsFromTheLastToTheFirst_andPreviousAtTheFirstRestartsIt() {
        // Position 21 is track 22. Two taps of next go to 23, then wrap to 1.
        PlayerActivity player = playFromRowAndOpenPlayer(21);
        click(player, R.id.next);
        assertEquals("23 аудио", BackgroundService.audio_name);
        click(player, R.id.next);
        assertEquals("1 аудио", BackgroundService.audio_name);
        // Five seconds into track 1, previous restarts it from position 0 rather than wrapping to
        // track 23.
        idle(5000);
        click(player, R.id.previous);
        assertEquals("1 аудио", BackgroundService.audio_name);
        assertEquals(0, BackgroundService.getCurrentPosition());
        assertTrue(BackgroundService.mediaPlayer.isPlaying());
    }

    @Test
    public void aSkipWhilePausedStaysPaused() {
        // Position 5 is track 6. Pausing and then skipping either way changes the track but leaves
        // playback stopped.
        PlayerActivity player = playFromRowAndOpenPlayer(5);
        click(player, R.id.pla);
        click(player, R.id.next);
        assertEquals("7 аудио", BackgroundService.audio_name);
        assertFalse(BackgroundService.isPlaying);
        assertFalse(BackgroundService.mediaPlayer.isPlaying());
        click(player, R.id.previous);
        assertEquals("6 аудио", BackgroundService.audio_name);
        assertFalse(BackgroundService.mediaPlayer.isPlaying());
    }

    @Test
    public void progressShowsMinutesAndSeconds_andLettingGoOfTheSeekBarSeeksThere() {
        PlayerActivity player = playFromRowAndOpenPlayer(2);
        View screen = player.getWindow().getDecorView();
        SeekBar seekBar = player.findViewById(R.id.seekBar);
        // Paused, the position holds still between the screen's once-a-second refreshes.
        idle(5500);
        click(player, R.id.pla);
        idle(1000);
        assertEquals("3 аудио", text(screen, R.id.song));
        // The duration text is TRACK_MS, 725000 ms, formatted as minutes and seconds: 12:05.
        assertEquals("12:05", text(screen, R.id.duration));
        assertEquals("00:05", text(screen, R.id.current_time));
        assertEquals(TRACK_MS, seekBar.getMax());
        assertEquals(5000, seekBar.getProgress());
        click(player, R.id.pla);
        // After resuming, 600000 ms of play added to the paused 5 s gives 605 s, shown as 10:05.
        idle(600_000);
        click(player, R.id.pla);
        idle(1000);
        assertEquals("10:05", text(screen, R.id.current_time));

        // x is a quarter of the way along the track inside the padding, so letting go there lands
        // near a quarter of the length, below half. y is the bar's middle.
        float y = seekBar.getHeight() / 2f;
        float x = seekBar.getPaddingLeft() + (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight()) / 4f;
        long now = SystemClock.uptimeMillis();
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The seek happens on release, so both down and up are sent at the same point.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle(0);
        assertTrue(seekBar.getProgress() < TRACK_MS / 2);
        // The player's position must equal the seek bar's progress after release.
        assertEquals(seekBar.getProgress(), BackgroundService.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void shareOffersTheTrackAndTheAppLink_andAyolSahobalarOpensItsPage() {
        PlayerActivity player = playFromRowAndOpenPlayer(3);
        // Share starts a chooser whose ACTION_SEND carries the track name as subject and the app
        // link as text.
        click(player, R.id.share);
        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("4 аудио", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(app.getString(R.string.linktoapp), share.getStringExtra(Intent.EXTRA_TEXT));

        click(player, R.id.ayolsahobalar);
        // The ayolsahobalar button opens the page in linktopart2.
        assertEquals(Uri.parse(app.getString(R.string.linktopart2)), nextStartedActivity().getData());
    }

    @Test
    public void backFinishesThePlayer_openingTheMainScreenFirstWhenItIsTheTaskRoot() {
        PlayerActivity player = launch(PlayerActivity.class, new Intent(app, PlayerActivity.class));
        // When the player is not the task root, back only finishes it and starts nothing.
        shadowOf(player).setIsTaskRoot(false);
        player.onBackPressed();
        assertTrue(player.isFinishing());
        assertNull(nextStartedActivity());

        player = launch(PlayerActivity.class, new Intent(app, PlayerActivity.class));
        // When the player is the task root, back starts MainActivity before finishing, so the task
        // is not left empty.
        shadowOf(player).setIsTaskRoot(true);
        player.onBackPressed();
        assertTrue(player.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }
}
