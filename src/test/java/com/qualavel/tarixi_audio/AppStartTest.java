/*
 * Starts the app the way the launcher would and follows it from the splash screen to the main
 * screen's track list. The launch intent comes from the package manager, so the activity the
 * manifest marks as launcher is tested, whatever its class. The main looper is advanced by hand to
 * bracket the splash delay. The test then launches MainActivity from the intent the splash started
 * and reads all 23 rows.
 */
package com.qualavel.tarixi_audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's start, as the README runs it: the launcher activity that the manifest names, its 1.5 s
 * splash, then the main screen's track list, printed row by row.
 */
public class AppStartTest extends AppTest {

    @Test
    public void launcherShowsTheSplashThenTheTrackList() throws Exception {
        // The launcher class is resolved at run time, so renaming or swapping the launcher
        // activity does not break this test.
        Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = launch(Class.forName(start.getComponent().getClassName()).asSubclass(Activity.class), start);
        // The first child of android.R.id.content is the inflated layout's root, and its first
        // child is expected to be the title TextView.
        ViewGroup splashLayout = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.app_name), ((TextView) splashLayout.getChildAt(0)).getText().toString());
        // MobileAds.status is set only inside initialize, so a non-null value shows the splash
        // initialised ads.
        assertNotNull(ReflectionHelpers.getStaticField(MobileAds.class, "status"));

        // At 1000 ms nothing has started yet, and by 1500 ms the main screen has, so the delay
        // lies between the two.
        idle(1000);
        assertEquals(null, nextStartedActivity());
        idle(500);
        Intent next = nextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = launch(MainActivity.class, next);
        int rows = ((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.all_song_recycler)).getAdapter().getItemCount();
        assertEquals(23, rows);
        for (int i = 0; i < rows; i++) {
            // row() scrolls each position into view first, because RecyclerView only binds visible
            // rows.
            String shown = text(row(main, i), R.id.title) + " | " + text(row(main, i), R.id.album) + " | " + text(row(main, i), R.id.duration);
            System.out.println(shown);
            assertTrue(shown, shown.startsWith((i + 1) + " аудио | Payg'ambarlar tarixi | "));
        }
        // These durations come from the list's data, not from the media player, which reports
        // 12:05 for every track.
        assertEquals("18:24", text(row(main, 0), R.id.duration));
        assertEquals("23:52", text(row(main, 22), R.id.duration));
    }
}
