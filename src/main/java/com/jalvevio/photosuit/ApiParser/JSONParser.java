/*
 * Builds a GET URL by appending URL-encoded parameters, fetches it synchronously with OkHttp and
 * parses the body into a JSONObject. Every failure path returns an empty JSONObject instead of
 * throwing, so callers cannot tell an error from an empty reply. execute() blocks, so this must
 * run off the main thread.
 */
package com.jalvevio.photosuit.ApiParser;

import android.util.Log;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class JSONParser {


    /**
     * Keys are appended directly, so serviceUrl must already end with "?" or "&"; e.g. a base
     * ending in "?" plus {q: "a b"} gives base + "q=a+b". HashMap iteration order decides the
     * parameter order.
     */
    public static JSONObject doGetRequestJson(HashMap<String, String> hm, String serviceUrl) {
        String responseBody;
        int count = 0;
        Set<String> S = hm.keySet();
        Iterator<String> i = S.iterator();
        // Appends the parameters as a query string, joined by '&'
        while (i.hasNext()) {
            count++;
            String Key = i.next();
            String Value = hm.get(Key);

            // count equals hm.size() only for the last entry, which gets no trailing "&"; an empty
            // map leaves the URL unchanged.
            if (count == hm.size()) {
                Log.e("Key", "" + Key);
                Log.e("Value", "" + Value);
                serviceUrl = serviceUrl + Key + "=" + URLEncoder.encode(Value);
            } else {
                Log.e("Key", "" + Key);
                Log.e("Value", "" + Value);
                serviceUrl = serviceUrl + Key + "=" + URLEncoder.encode(Value) + "&";
            }
        }

        Log.e("URL", serviceUrl);
        OkHttpClient client;

        client = new OkHttpClient();
        Request request = null;
        try {
            // A malformed URL makes Request.Builder.url throw IllegalArgumentException, answered
            // with an empty object.
            request = new Request.Builder()
                    .url(serviceUrl)
                    .build();
        } catch (IllegalArgumentException e) {
            return new JSONObject();
        }
        try {
            Response response = client.newCall(request).execute();
            // string() reads the whole body; a non-JSON body makes the JSONObject constructor
            // throw, which the generic catch turns into an empty object.
            responseBody = response.body().string();
            JSONObject mObject = new JSONObject(responseBody);
            Log.e("response", responseBody + "==============");
            return mObject;
        } catch (IOException e) {
            return new JSONObject();
        } catch (Exception e) {
            return new JSONObject();
        }
    }

}
