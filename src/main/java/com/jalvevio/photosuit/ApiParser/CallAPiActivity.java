/*
 * Runs a GET request built from a parameter map on a new background thread, then hands the parsed
 * JSON to a callback on the activity's UI thread. JSONParser.doGetRequestJson does the request and
 * the parsing. This class only ever calls onSuccesResult of GetApiResultJson, passing whatever
 * object that method returns.
 */
package com.jalvevio.photosuit.ApiParser;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CallAPiActivity extends AppCompatActivity {

    public Context context;
    public GetApiResultJson apiInterface;

    /**
     * Only the context is stored here; dogetResult uses the activity and callback passed on each
     * call, not this field or apiInterface.
     */
    public CallAPiActivity(Context context) {
        this.context = context;
    }

    public void dogetResult(final Activity activity, final HashMap<String, String> mHashMap, final String link, final GetApiResultJson apiResult) {

        // Runs the request off the UI thread and delivers the result back on it
        final Runnable mRunnable = new Runnable() {
            public void run() {
                // doGetRequestJson returns an empty JSONObject on a bad URL, I/O or parse failure
                // rather than throwing, so the callback gets an empty object, not null.
                final JSONObject result = JSONParser.doGetRequestJson(mHashMap, link);

                // runOnUiThread posts the delivery to the main thread so the callback can touch
                // views.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        Log.e("Result Do Get", "" + result.length());
                        try {
                            // A JSONException from the callback is caught and printed here, so it
                            // does not escape the UI-thread runnable.
                            apiResult.onSuccesResult(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


            }
        };

        // Each call starts a new thread; no pool, join or cancellation is used.
        Thread t = new Thread(mRunnable);
        t.start();

    }
}
