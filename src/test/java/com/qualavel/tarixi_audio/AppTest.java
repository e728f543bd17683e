package com.qualavel.tarixi_audio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * Runs the app on Robolectric as a device would: the media player knows each raw track as 12:05
 * long, and the host runs the service that the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final int TRACK_MS = 725_000;

    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetTheLastRun() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
        // BackgroundService keeps its state in static fields, which outlive a test.
        BackgroundService.audio_name = "";
        BackgroundService.isPlaying = false;
        BackgroundService.mediaPlayer = null;
        PrefManager.ENTER_NUMBER = 0;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    MainActivity launchMain() {
        return launch(MainActivity.class, new Intent(app, MainActivity.class));
    }

    /** The row at position, scrolled onto the screen. */
    static View row(MainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.all_song_recycler);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The host's part: runs the service for the app's last startService call. */
    ServiceController<BackgroundService> runStartedService() {
        Intent started = shadowOf(app).getNextStartedService();
        return Robolectric.buildService(BackgroundService.class, started).create().startCommand(0, 1);
    }

    /** Taps song_name on the main screen and opens the player that it asks for. */
    PlayerActivity openPlayer(MainActivity main) {
        main.findViewById(R.id.song_name).performClick();
        return launch(PlayerActivity.class, nextStartedActivity());
    }

    /** Plays the row at position from the main screen, then opens the player through song_name. */
    PlayerActivity playFromRowAndOpenPlayer(int position) {
        MainActivity main = launchMain();
        row(main, position).performClick();
        runStartedService();
        return openPlayer(main);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    Intent nextStartedActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** The drawable resource that an icon was set from. */
    static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
