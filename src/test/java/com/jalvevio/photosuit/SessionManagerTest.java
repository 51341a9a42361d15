/*
 * Checks SessionManager's interstitial pacing by moving previousTime back instead of waiting.
 */
package com.jalvevio.photosuit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SessionManagerTest extends AppTestBase {

    @Test
    public void interstitialShowsAtMostOnceIn32Seconds() {
        SessionManager session = (SessionManager) RuntimeEnvironment.getApplication();
        session.displayIntestinalAds();
        // A second call right away also shows nothing.
        session.displayIntestinalAds();
        assertTrue("the first call only starts the timer", session.interstitialAdAdmob.isLoaded());

        // 31 seconds ago is still too soon, so the ad stays loaded.
        session.previousTime = System.currentTimeMillis() - 31_000;
        session.displayIntestinalAds();
        assertTrue(session.interstitialAdAdmob.isLoaded());

        session.previousTime = System.currentTimeMillis() - 32_000;
        session.displayIntestinalAds();
        // At 32 seconds show runs, which in the InterstitialAd under stubs clears loaded and posts
        // onAdClosed.
        assertFalse("shown", session.interstitialAdAdmob.isLoaded());
        // Idling delivers onAdClosed, after which the app loads the next ad.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("reloaded once closed", session.interstitialAdAdmob.isLoaded());

        // Showing restarted the wait, so a call right after does nothing.
        session.displayIntestinalAds();
        assertTrue(session.interstitialAdAdmob.isLoaded());
    }
}
