/*
 * Tests MenuActivity from launch onward: the promoted apps and suit JSON it caches, the links it
 * opens, and the camera and gallery paths through UCrop to SelectSuitActivity. It also covers the
 * retries after failed fetches and the back key's exit screen. Results go back through
 * ShadowActivity.receiveResult with the same intent the menu started, which is how Robolectric
 * matches them to their request codes. ReadingMediaStore replaces Robolectric's getBitmap so that
 * pictures are really decoded.
 */
package com.jalvevio.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.jalvevio.photosuit.util.Constant;
import com.yalantis.ucrop.UCropActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

@Config(shadows = ReadingMediaStore.class)
public class MenuActivityTest extends AppTestBase {

    /**
     * Read once when the class loads and shared with SuitFlowTest; a read failure makes class
     * initialisation fail.
     */
    static final byte[] PICTURE = readPicture();

    static byte[] readPicture() {
        try {
            return Files.readAllBytes(Paths.get("stubs/server/uploads/sketch.png"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void startFillsThePromotedAppsAndCachesTheSuits() throws Exception {
        MenuActivity menu = launch();

        // The adapter and the cached suit JSON come from separate server calls, so both fetches
        // are checked.
        assertEquals(3, menu.recyclerAdsGrid.getAdapter().getItemCount());
        assertEquals(3, new JSONObject(menu.preferencesHelper.getTemplatePreferences()).getJSONArray("suit").length());
        assertTrue(new JSONObject(menu.preferencesHelper.getAdsPreferences()).getString("status").equals("true"));
        // The InterstitialAd under stubs reports loaded as soon as loadAd runs.
        assertTrue(menu.sessionManager.interstitialAdAdmob.isLoaded());
    }

    @Test
    public void linksOpenTheirPages() throws Exception {
        MenuActivity menu = launch();

        menu.findViewById(R.id.lnvRateUs).performClick();
        // Each getNextStartedActivity consumes one intent, so each assert sees only the click just
        // before it.
        assertView("https://play.google.com/store/apps/details?id=com.jalvevio.photosuit", shadowOf(menu).getNextStartedActivity());
        menu.findViewById(R.id.txtPrivercyPolicy).performClick();
        assertView("http://app-policy.example/policy.html", shadowOf(menu).getNextStartedActivity());
        // Adapter position 1 is the second promoted app; its view holder exists because setup laid
        // the list out.
        menu.recyclerAdsGrid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgLogo).performClick();
        assertView("market://details?id=com.example.quicknotes", shadowOf(menu).getNextStartedActivity());
    }

    static void assertView(String page, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(page, intent.getDataString());
    }

    /** Opens the camera from the menu and writes the picture where it asked the camera to. */
    static Intent takePicture(MenuActivity menu) throws Exception {
        menu.findViewById(R.id.lnvCamera).performClick();
        Intent camera = shadowOf(menu).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri belongs to the app's FileProvider, so the write below reaches the file
        // the menu will read.
        assertEquals("com.jalvevio.photosuit.provider", output.getAuthority());
        // Writing through the resolver plays the camera app's part.
        try (OutputStream out = menu.getContentResolver().openOutputStream(output)) {
            out.write(PICTURE);
        }
        // Returned so callers can hand the result back under the camera's request code.
        return camera;
    }

    @Test
    public void cameraPictureIsCroppedAndOpensTheSuits() throws Exception {
        MenuActivity menu = launch();
        Intent camera = takePicture(menu);

        // Null data, as with a camera given EXTRA_OUTPUT: the menu must read the file it named.
        shadowOf(menu).receiveResult(camera, Activity.RESULT_OK, null);

        assertCroppedIntoTheSuits(menu);
    }

    @Test
    public void cameraPictureLoadsAfterTheMenuWasDestroyed() throws Exception {
        MenuActivity menu = launch();
        Intent camera = takePicture(menu);
        Bundle state = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(menu, state);
        // The new instance never ran the camera click, so it must recover the output Uri from the
        // saved Bundle.
        MenuActivity restored = Robolectric.buildActivity(MenuActivity.class, menu.getIntent()).setup(state).get();

        shadowOf(restored).receiveResult(camera, Activity.RESULT_OK, null);

        assertCroppedIntoTheSuits(restored);
    }

    @Test
    public void cameraWithoutPictureFailsToLoad() throws Exception {
        MenuActivity menu = launch();
        menu.findViewById(R.id.lnvCamera).performClick();

        // No picture was written, so decoding through ReadingMediaStore fails; the menu shows a
        // toast, starts no crop and stays open.
        shadowOf(menu).receiveResult(shadowOf(menu).getNextStartedActivity(), Activity.RESULT_OK, null);

        assertEquals("Failed to load", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertFalse(menu.isFinishing());
    }

    @Test
    public void galleryPictureIsCroppedAndOpensTheSuits() throws Exception {
        MenuActivity menu = launch();
        menu.findViewById(R.id.lnvGallry).performClick();
        Intent pick = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        File picked = new File(menu.getFilesDir(), "picked.png");
        Files.write(picked.toPath(), PICTURE);

        // The gallery answer is a file Uri in the result data, not an output the menu chose.
        shadowOf(menu).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        assertCroppedIntoTheSuits(menu);
    }

    /** Runs the crop that the menu started and hands its result back, then checks the suit screen. */
    static void assertCroppedIntoTheSuits(MenuActivity menu) {
        // Peeked, not taken, because next() below consumes the intent and receiveResult still
        // needs it for the request code.
        Intent crop = shadowOf(menu).peekNextStartedActivity();
        UCropActivity cropper = next(menu, UCropActivity.class).setup().get();
        // Whatever result code and intent the cropper holds after setup go back to the menu as
        // UCrop's answer.
        shadowOf(menu).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        Intent suits = shadowOf(menu).getNextStartedActivity();
        assertEquals(SelectSuitActivity.class.getName(), suits.getComponent().getClassName());
        // "0" marks the menu as the caller; the editor passes "1".
        assertEquals("0", suits.getStringExtra("from"));
        // The cropped bitmap is stored in sessionManager, where EditorActivity reads it.
        assertEquals(96, menu.sessionManager.getBmpSelectedImage().getWidth());
    }

    @Test
    public void failedFetchesAreMadeAgainByTheExitScreenAndTheNextStart() throws Exception {
        String ads = Constant.ADS_URL, data = Constant.DATA_URL;
        // Nothing listens on port 1, so both fetches fail.
        Constant.ADS_URL = "http://127.0.0.1:1/api.php?package_name=";
        Constant.DATA_URL = "http://127.0.0.1:1/PhotoSuit/getSuit_api.php?folder_name=";
        // Built directly, because launch would wait its full five seconds for data that never
        // comes.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Two "Result Do Get" log lines mean both failed calls have finished.
        idleUntil(() -> ShadowLog.getLogsForTag("Result Do Get").size() == 2);
        assertEquals("", menu.preferencesHelper.getAdsPreferences());
        assertEquals("", menu.preferencesHelper.getTemplatePreferences());
        // Restored before the exit screen and the next launch, both of which fetch again.
        Constant.ADS_URL = ads;
        Constant.DATA_URL = data;

        menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AdsActiviy exit = next(menu, AdsActiviy.class).setup().get();
        final ListView apps = exit.findViewById(R.id.adsListView);
        idleUntil(() -> apps.getCount() == 3);
        assertEquals(3, apps.getCount());
        // launch waits until the templates are cached again, so this shows that the next start
        // fetched them again.
        assertEquals(3, new JSONObject(launch().preferencesHelper.getTemplatePreferences()).getJSONArray("suit").length());
    }

    @Test
    public void backOpensTheExitScreenWhichCancelsOrExits() throws Exception {
        MenuActivity menu = launch();
        menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A full press and release opens the exit screen instead of closing the menu.
        menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Intent exit = shadowOf(menu).peekNextStartedActivity();
        assertFalse(menu.isFinishing());

        AdsActiviy cancelled = next(menu, AdsActiviy.class).setup().get();
        ListView apps = cancelled.findViewById(R.id.adsListView);
        assertEquals(3, apps.getAdapter().getCount());
        // Position 2 is the third promoted app, which opens on its store page.
        shadowOf(apps).performItemClick(2);
        assertView("market://details?id=com.example.weathernow", shadowOf(cancelled).getNextStartedActivity());
        cancelled.findViewById(R.id.btnCancel).performClick();
        // Cancel's result code goes back to the menu, which stays open.
        shadowOf(menu).receiveResult(exit, shadowOf(cancelled).getResultCode(), null);
        assertTrue(cancelled.isFinishing());
        assertFalse(menu.isFinishing());

        // A second exit screen from the same intent, this time used to leave the app.
        AdsActiviy exiting = Robolectric.buildActivity(AdsActiviy.class, exit).setup().get();
        // Back on the exit screen only shows a dialog; it does not finish the screen.
        exiting.onBackPressed();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(exiting.isFinishing());
        exiting.findViewById(R.id.btnExit).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets anything the click posted run before the test checks for finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exiting.isFinishing());
        shadowOf(menu).receiveResult(exit, shadowOf(exiting).getResultCode(), null);
        // The exit screen's result makes the menu finish too.
        assertTrue(menu.isFinishing());
    }
}
