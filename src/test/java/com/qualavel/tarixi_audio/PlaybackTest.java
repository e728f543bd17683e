/*
 * Covers playback from the main screen, the mini player, the service's notification and moving on
 * at the end of a track. Robolectric does not run started services by itself, so runStartedService
 * builds BackgroundService from the queued startService intent after each tap. Assertions read
 * BackgroundService's static fields and its MediaPlayer. Every track is TRACK_MS long in the
 * shadow player, so idling the main looper past that length forces a track to complete.
 */
package com.qualavel.tarixi_audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.android.controller.ServiceController;

/** The track list, the service it starts, the mini player, the notification and auto-advance. */
public class PlaybackTest extends AppTest {

    @Test
    public void tappingARowPlaysItInTheForegroundUnderItsName() {
        // Rows are zero-based, so position 2 is the track listed as 3.
        row(launchMain(), 2).performClick();
        ServiceController<BackgroundService> service = runStartedService();

        assertTrue(BackgroundService.isPlaying);
        assertTrue(BackgroundService.mediaPlayer.isPlaying());
        assertEquals("3 аудио", BackgroundService.audio_name);
        assertEquals(R.raw.audio_3, BackgroundService.audio_file);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // contentView is a RemoteViews object; applying it inflates real views so the title text
        // can be read.
        assertEquals("3 аудио", text(notification.contentView.apply(app, null), R.id.title));
    }

    @Test
    public void miniPlayerFollowsPlaybackAndItsControlPausesAndResumes() {
        MainActivity main = launchMain();
        ImageView control = main.findViewById(R.id.control);
        assertEquals(View.GONE, main.findViewById(R.id.play_card).getVisibility());
        row(main, 0).performClick();
        runStartedService();
        // Waiting a second lets the main screen's periodic refresh pick up the new playback state.
        idle(1000);
        assertEquals("1 аудио", text(main.getWindow().getDecorView(), R.id.song_name));
        assertEquals(View.VISIBLE, main.findViewById(R.id.play_card).getVisibility());
        assertEquals(R.drawable.pause, icon(control));

        control.performClick();
        assertFalse(BackgroundService.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play, icon(control));
        // After a refresh the icon still shows play, so the refresh does not overwrite the paused
        // state.
        idle(1000);
        assertEquals(R.drawable.play, icon(control));
        control.performClick();
        assertTrue(BackgroundService.mediaPlayer.isPlaying());
        assertEquals(R.drawable.pause, icon(control));
    }

    @Test
    public void controlWithNothingLoadedStartsTheFirstTrackUnderItsListedName() {
        MainActivity main = launchMain();
        // Nothing is loaded here, because @Before set audio_name to the empty string.
        click(main, R.id.control);
        runStartedService();
        assertEquals("1 аудио", BackgroundService.audio_name);
        assertTrue(BackgroundService.isPlaying);
        // The service finds the track by its name, so next goes on to the second.
        click(openPlayer(main), R.id.next);
        assertEquals("2 аудио", BackgroundService.audio_name);
    }

    @Test
    public void aCompletedTrackIsFollowedByTheNextAndTheLastByTheFirst() {
        // Position 21 is track 22. Each wait of TRACK_MS + 1000 = 726000 ms passes the end of a
        // track: the first moves on to 23, and the second wraps to 1.
        row(launchMain(), 21).performClick();
        runStartedService();
        idle(TRACK_MS + 1000);
        assertEquals("23 аудио", BackgroundService.audio_name);
        idle(TRACK_MS + 1000);
        assertEquals("1 аудио", BackgroundService.audio_name);
        assertTrue(BackgroundService.mediaPlayer.isPlaying());
    }

    @Test
    public void notificationOpensThePlayerOnTheTrackAndItsCancelStopsPlayback_untilPlayIsTapped() throws Exception {
        MainActivity main = launchMain();
        row(main, 4).performClick();
        ServiceController<BackgroundService> service = runStartedService();
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();

        // getSavedIntent pulls out the intent wrapped in the notification's PendingIntent.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PlayerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("5 аудио", open.getStringExtra("name"));
        assertEquals(R.raw.audio_5, open.getIntExtra("file", 0));

        notification.contentView.apply(app, null).findViewById(R.id.cancel).performClick();
        idle(0);
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(BackgroundService.class.getName(), stopped.getComponent().getClassName());
        // destroy plays the host's part after stopService; only then is isPlaying false.
        service.destroy();
        assertFalse(BackgroundService.isPlaying);

        // The control restarts the track still named in audio_name.
        click(main, R.id.control);
        assertEquals("5 аудио", BackgroundService.audio_name);
        assertTrue(BackgroundService.mediaPlayer.isPlaying());
    }
}
