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

    @Test
    public void mainLoadsItsBanner_andShowsItsInterstitialOnTheFirstCallThenEverySixthLoadedOne() {
        MainActivity main = launchMain();
        assertTrue(bannerLoaded(main));
        click(main, R.id.control);
        assertFalse(interstitialLoaded(main));
        click(main, R.id.control);
        assertTrue(interstitialLoaded(main));
        for (int call = 1; call <= 5; call++) {
            click(main, R.id.control);
            assertTrue(interstitialLoaded(main));
        }
        click(main, R.id.control);
        assertFalse(interstitialLoaded(main));
    }

    @Test
    public void playerLoadsItsBanner_andShowsItsInterstitialOnTheSixthLoadedClickThenEveryFifth() {
        PlayerActivity player = playFromRowAndOpenPlayer(0);
        Fragment fragment = player.getSupportFragmentManager().findFragmentById(R.id.main_content);
        assertTrue(bannerLoaded(player));
        for (int click = 1; click <= 5; click++) {
            click(player, R.id.pla);
            assertTrue(interstitialLoaded(fragment));
        }
        click(player, R.id.pla);
        assertFalse(interstitialLoaded(fragment));
        click(player, R.id.pla);
        assertTrue(interstitialLoaded(fragment));
        for (int click = 1; click <= 4; click++) {
            click(player, R.id.pla);
            assertTrue(interstitialLoaded(fragment));
        }
        click(player, R.id.pla);
        assertFalse(interstitialLoaded(fragment));
    }
}
