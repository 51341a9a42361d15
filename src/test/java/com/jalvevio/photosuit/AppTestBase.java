/*
 * Base class for Robolectric tests that drive the app against a local AppServer serving the files
 * under stubs/server. Before each test it points every Constant URL at that server and empties
 * FileProvider's root cache. launch opens the launcher activity and waits for its fetches. next
 * turns the last started intent into a controller, and idleUntil polls while pumping the main
 * looper.
 */
package com.jalvevio.photosuit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.jalvevio.photosuit.util.Constant;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.AppServer;

/**
 * Starts the app as Android does, against the server stand-in in stubs/, for the tests and the start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Static and created for the first test, so one server runs for the whole JVM.
     */
    static AppServer server;

    @Before
    public void pointAtServer() throws Exception {
        if (server == null) {
            server = new AppServer(new File("stubs/server"));
        }
        // These are set before every test, so a test that points them elsewhere affects only
        // itself. For example, SUIT_IMAGE_PATH followed by "sherwani_gold.png" is the URL the
        // editor loads.
        Constant.ADS_URL = server.url() + "api.php?package_name=";
        Constant.DATA_URL = server.url() + "PhotoSuit/getSuit_api.php?folder_name=" + Constant.FOLDER_NAME;
        Constant.ADS_IMAGE_URL = server.url() + "uploads/";
        Constant.SUIT_IMAGE_PATH = server.url() + "PhotoSuit/" + Constant.FOLDER_NAME + "/";
        // FileProvider keeps the roots that it read first, and Robolectric gives each test a new
        // external storage folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is private and static, hence setAccessible and get(null).
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Opens the manifest's MAIN/LAUNCHER activity and waits for the menu's server calls. */
    static MenuActivity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class comes from the manifest, so the cast below fails if the launcher stops being
        // MenuActivity.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        final MenuActivity menu = (MenuActivity) Robolectric.buildActivity(launcher, intent).setup().get();
        // Waits for both the promoted apps and the suit JSON, which arrive from separate server
        // calls.
        idleUntil(() -> menu.adsGridAdapter != null && !menu.preferencesHelper.getTemplatePreferences().isEmpty());
        return menu;
    }

    /** Starts the activity that the given one started last, the way Android would. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so a test that also needs the
        // intent peeks first.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent);
    }

    /** Runs the main looper until the condition holds, while server calls finish on their threads. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 200 rounds of 25 ms, about five seconds; on timeout it just returns and the
        // caller's asserts fail.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            // Idling runs the callbacks that background threads posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
