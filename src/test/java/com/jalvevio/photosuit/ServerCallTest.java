/*
 * Calls ApiParser's dogetResult through the menu's aPiActivity. It checks that both a real answer
 * and a failed call come back to onSuccesResult on the main thread.
 */
package com.jalvevio.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.jalvevio.photosuit.ApiParser.GetApiResultJson;
import com.jalvevio.photosuit.util.Constant;

import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;

public class ServerCallTest extends AppTestBase {

    /**
     * One-element arrays let the anonymous callback write results that the test then reads.
     */
    private final JSONObject[] answer = new JSONObject[1];
    private final boolean[] onUiThread = new boolean[1];

    private void call(MenuActivity menu, HashMap<String, String> query, String link) throws Exception {
        // Cleared so that idleUntil waits for this call's answer, not the previous one.
        answer[0] = null;
        menu.aPiActivity.dogetResult(menu, query, link, new GetApiResultJson() {
            @Override
            public void onSuccesResult(JSONObject jsonMain) {
                answer[0] = jsonMain;
                onUiThread[0] = Looper.myLooper() == Looper.getMainLooper();
            }

            @Override
            public void onFailureResult(String message) {
            }
        });
        idleUntil(() -> answer[0] != null);
    }

    @Test
    public void queryReachesTheServerAndTheAnswerTheUiThread() throws Exception {
        MenuActivity menu = launch();
        HashMap<String, String> query = new HashMap<>();
        query.put("folder_name", Constant.FOLDER_NAME);
        query.put("package_name", menu.getPackageName());

        call(menu, query, server.url() + "PhotoSuit/getSuit_api.php?");

        assertEquals("true", answer[0].getString("status"));
        assertEquals("sherwani_gold.png", answer[0].getJSONArray("suit").getJSONObject(0).getString("suit"));
        assertTrue(onUiThread[0]);

        call(menu, query, "http://127.0.0.1:1/api.php?");
        // A failed call still reaches onSuccesResult, with an empty object.
        assertEquals(0, answer[0].length());
        assertTrue(onUiThread[0]);
    }
}
