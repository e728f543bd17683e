package com.qualavel.tarixi_audio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The banners and the two interstitial cadences, through the ads stand-in. */
public class AdsTest extends AppTest {

    /** False right after the owner's interstitial was shown: a shown ad is used up until the next load. */
    static boolean interstitialLoaded(Object owner) {
        return ((InterstitialAd) ReflectionHelpers.getField(owner, "mInterstitialAd")).isLoaded();
    }

    static boolean bannerLoaded(Activity activity) {
        return ReflectionHelpers.getField(activity.findViewById(R.id.adView), "loaded");
    }

    /**
     * Taps the view taps times: each tap before the last leaves the owner's interstitial loaded, and
     * the last shows it. A tap right after a show only loads a new ad, and is not counted by showInter.
     */
    static void lastTapShowsTheInterstitial(Activity activity, int id, Object owner, int taps) {
        for (int tap = 1; tap < taps; tap++) {
            click(activity, id);
            assertTrue(interstitialLoaded(owner));
        }
        click(activity, id);
        assertFalse(interstitialLoaded(owner));
    }

    @Test
    public void mainLoadsItsBanner_andShowsItsInterstitialOnTheFirstCallThenEverySixthLoadedOne() {
        MainActivity main = launchMain();
        assertTrue(bannerLoaded(main));
        lastTapShowsTheInterstitial(main, R.id.control, main, 1);
        lastTapShowsTheInterstitial(main, R.id.control, main, 1 + 6);
    }

    @Test
    public void playerLoadsItsBanner_andShowsItsInterstitialOnTheSixthLoadedClickThenEveryFifth() {
        PlayerActivity player = playFromRowAndOpenPlayer(0);
        Fragment fragment = player.getSupportFragmentManager().findFragmentById(R.id.main_content);
        assertTrue(bannerLoaded(player));
        lastTapShowsTheInterstitial(player, R.id.pla, fragment, 6);
        lastTapShowsTheInterstitial(player, R.id.pla, fragment, 1 + 5);
    }
}
