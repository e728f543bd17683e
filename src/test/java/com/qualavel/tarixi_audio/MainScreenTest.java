/*
 * Drives the main screen's navigation drawer, rate prompt and exit dialog, reading each outcome
 * from the intents the app starts and the dialogs Robolectric records. The drawer only slides
 * while frames are drawn and time passes, so drawFrames renders and idles between steps.
 * promptsOnCreation creates a fresh MainActivity each time and counts shown dialogs around it.
 * This works because PrefManager.ENTER_NUMBER is static: it carries the creation count from one
 * activity to the next, and AppTest's @Before sets it back to 0.
 */
package com.qualavel.tarixi_audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's drawer, rate prompt and exit dialog. */
public class MainScreenTest extends AppTest {

    static final String STORE_PAGE = "market://details?id=com.qualavel.tarixi_audio";

    /**
     * Parsing the link resource into a Uri lets it compare equal to the started intent's data.
     */
    Uri page(int link) {
        return Uri.parse(app.getString(link));
    }

    /** The host's part: draws the screen for a second of frames, which moves the drawer's slide on. */
    static void drawFrames(MainActivity main) {
        // A 1x1 bitmap is enough, since only the drawing pass matters, not its pixels. 60 frames
        // of 16 ms give about 960 ms of slide.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            main.getWindow().getDecorView().draw(canvas);
            idle(16);
        }
    }

    @Test
    public void drawerItemsCloseTheDrawerAndOpenTheirPages() {
        MainActivity main = launchMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        NavigationView navigation = main.findViewById(R.id.navigation_view);
        // items and pages are parallel arrays: items[i] must open pages[i], so reordering one
        // means reordering the other.
        int[] items = {R.id.part1, R.id.part2, R.id.part3, R.id.part4, R.id.other, R.id.about, R.id.privacy, R.id.rate};
        Uri[] pages = {page(R.string.navlink1), page(R.string.navlink2), page(R.string.navlink3), page(R.string.navlink4),
                page(R.string.linktoacc), page(R.string.linktg), Uri.parse("https://telegra.ph/Privacy-Policy-01-06-5"),
                Uri.parse(STORE_PAGE)};
        for (int i = 0; i < items.length; i++) {
            // The drawer is reopened on every pass because each item closes it.
            main.findViewById(R.id.more).performClick();
            drawFrames(main);
            assertTrue(drawer.isDrawerOpen(GravityCompat.START));
            navigation.getMenu().performIdentifierAction(items[i], 0);
            drawFrames(main);
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
            // nextStartedActivity removes the intent from the queue, so each pass sees only the
            // intent its own item started.
            Intent opened = nextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(pages[i], opened.getData());
        }

        navigation.getMenu().performIdentifierAction(R.id.share, 0);
        // Share starts a chooser, and the ACTION_SEND intent sits inside it under EXTRA_INTENT.
        Intent share = nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(app.getString(R.string.linktoapp), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateFallsBackToTheWebPageWithoutAStoreApp() {
        MainActivity main = launchMain();
        // With checkActivities on, starting an intent that no activity resolves fails, as on a
        // device without the store app. Registering a browser for http with CATEGORY_DEFAULT lets
        // only the web fallback resolve.
        shadowOf(app).checkActivities(true);
        ComponentName browser = new ComponentName("web.browser", "web.browser.Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);

        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.rate, 0);
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=com.qualavel.tarixi_audio"),
                nextStartedActivity().getData());
    }

    /** Creates the main screen and answers its rate prompt, if it asks, with button; says whether it asked. */
    boolean promptsOnCreation(int button) {
        // getShownDialogs keeps growing over the whole test, so a prompt is detected by comparing
        // the count before and after creation.
        int shown = ShadowDialog.getShownDialogs().size();
        launchMain();
        if (ShadowDialog.getShownDialogs().size() == shown) {
            return false;
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // idle(0) runs any work the button click posted to the main looper before the next
        // creation.
        idle(0);
        return true;
    }

    @Test
    public void ratePromptAsksOnTheFourthCreation_laterAsksAgain_noAndRatingStopIt() {
        // The full cycle runs twice, once answered with the negative button and once with the
        // positive one. ENTER_NUMBER is reset so each pass starts counting from zero.
        for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            PrefManager.ENTER_NUMBER = 0;
            for (int creation = 1; creation <= 3; creation++) {
                assertFalse(promptsOnCreation(DialogInterface.BUTTON_NEUTRAL));
            }
            // The fourth creation prompts. Answering neutral lets it ask again, and after three
            // quiet creations the eighth prompts.
            assertTrue(promptsOnCreation(DialogInterface.BUTTON_NEUTRAL));
            for (int creation = 1; creation <= 3; creation++) {
                assertFalse(promptsOnCreation(DialogInterface.BUTTON_NEUTRAL));
            }
            assertTrue(promptsOnCreation(button));
            // After a negative or positive answer, five further creations bring no prompt.
            for (int creation = 1; creation <= 5; creation++) {
                assertFalse(promptsOnCreation(DialogInterface.BUTTON_NEUTRAL));
            }
        }
        // The last prompt was answered with albatta, which opens the store page.
        Intent opened = null;
        // The queue is drained to keep only the last started intent, the one from the final
        // positive answer.
        for (Intent next = nextStartedActivity(); next != null; next = nextStartedActivity()) {
            opened = next;
        }
        assertEquals(Uri.parse(STORE_PAGE), opened.getData());
    }

    @Test
    public void backShowsTheLoadedInterstitialThenTheExitDialog() {
        MainActivity main = launchMain();
        // A track is played first, so back is tested with playback running.
        row(main, 0).performClick();
        runStartedService();
        main.onBackPressed();
        // The interstitial loaded at creation is used up by the back press.
        assertFalse(AdsTest.interstitialLoaded(main));
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // The neutral button of the exit dialog opens the store page.
        exit.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle(0);
        assertEquals(Uri.parse(STORE_PAGE), nextStartedActivity().getData());

        main.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // The positive button stops BackgroundService and finishes the main screen.
        assertEquals(BackgroundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
