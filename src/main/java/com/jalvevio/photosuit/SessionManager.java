/*
 * An Application subclass holding state shared between screens (frame path, bitmaps, colour and
 * positions) and managing one AdMob interstitial. MultiDex is installed in attachBaseContext
 * before other setup. displayIntestinalAds creates and loads the ad on the first call when none
 * exists. Later calls show it only when isNeedtoShow allows it and it is loaded, and the close
 * listener reloads it. displayIntestinalAdsFinal follows the same path without the time gate.
 */
package com.jalvevio.photosuit;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.multidex.MultiDex;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SessionManager extends Application {

    /**
     * Plain fields exposed through getters and setters, so any component reaching the Application
     * can share these values and bitmaps in memory across activities.
     */
    String frame_path;
    Bitmap image;

    Bitmap bmpSelectedImage;
    /**
     * position starts at 0 and color at Color.RED until a screen sets them.
     */
    private int position = 0, color = Color.RED;

    InterstitialAd interstitialAdAdmob; // Intrestial Adds
    /**
     * Wall-clock milliseconds of the last allowed ad, or null before the first check.
     */
    Long previousTime = null;

    int selectedSuitPosition = 0;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run here, before classes from secondary dex files are loaded.
        MultiDex.install(this);
    }

    /**
     * Passed to addTestDevice on every ad request.
     */
    String testID = "F6DB330B94AAF193BA4B16B63CA8930D";

    // Allows an ad at most once every 32 seconds; the first call only starts the timer
    public boolean isNeedtoShow() {

        // The first call only records the time and returns false. With previousTime at 10,000 ms,
        // a call at 41,999 ms gives 31 s after integer division and returns false. A call at
        // 42,000 ms gives 32 s, resets the timer and returns true.
        if (previousTime == null || previousTime < 1) {
            previousTime = System.currentTimeMillis();
        } else {

            Long diff = System.currentTimeMillis() - previousTime;
            Long diffSecond = diff / 1000;

            if (diffSecond < 32) {
                return false;
            } else {
                // The timer resets only when true is returned, so the 32-second window counts from
                // the last allowed ad.
                previousTime = System.currentTimeMillis();
                return true;
            }

        }

        return false;
    }


    /**
     * Creates the interstitial with the unit id from resources and starts loading; until this
     * runs, the display methods only create the ad.
     */
    public void setIntestinalAds() {

        interstitialAdAdmob = new InterstitialAd(this);
        interstitialAdAdmob.setAdUnitId(getString(R.string.full_screen_ad_unit_id));

        doLoadIntrestialAds();

    }

    public void doLoadIntrestialAds() {
        // Each load builds a new request with the test device registered.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(testID).build();
        interstitialAdAdmob.loadAd(adRequest);
    }


    public void displayIntestinalAds() {

        try {
            if (interstitialAdAdmob != null) {
                // isNeedtoShow advances the timer even when the ad is not loaded yet, so an
                // allowed slot can pass with only a reload.
                if (isNeedtoShow()) {

                    if (interstitialAdAdmob.isLoaded()) {
                        interstitialAdAdmob.show();

                        // The listener is set after show() and replaced on each show; onAdClosed
                        // reloads so the next display has a fresh ad.
                        interstitialAdAdmob.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {

                                doLoadIntrestialAds();
                            }
                        });
                    } else {
                        doLoadIntrestialAds();
                    }
                }
            } else {
                // When no ad exists yet, this call only creates and loads it; nothing is shown.
                setIntestinalAds();
            }


        } catch (Exception e) {
            // Any exception from the ad calls is printed and swallowed.
            e.printStackTrace();
        }

    }

    /**
     * Same flow as displayIntestinalAds, but with no 32-second gate and no try/catch.
     */
    public void displayIntestinalAdsFinal() {

        if (interstitialAdAdmob != null) {

            if (interstitialAdAdmob.isLoaded()) {
                interstitialAdAdmob.show();

                interstitialAdAdmob.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {

                        doLoadIntrestialAds();
                    }
                });
            } else {
                doLoadIntrestialAds();
            }

        } else {
            setIntestinalAds();
        }


    }


    public Bitmap getImage() {
        return image;
    }

    public String getFrame_path() {
        return frame_path;
    }

    public void setFrame_path(String frame_path) {
        this.frame_path = frame_path;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Bitmap getBmpSelectedImage() {
        return bmpSelectedImage;
    }

    public void setBmpSelectedImage(Bitmap bmpSelectedImage) {
        this.bmpSelectedImage = bmpSelectedImage;
    }

    public int getSelectedSuitPosition() {
        return selectedSuitPosition;
    }

    public void setSelectedSuitPosition(int selectedSuitPosition) {
        this.selectedSuitPosition = selectedSuitPosition;
    }
}
