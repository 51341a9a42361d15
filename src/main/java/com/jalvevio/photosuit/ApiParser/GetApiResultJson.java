/*
 * Callback for API results: the parsed JSON on success, a message on failure; either may throw
 * JSONException.
 */
package com.jalvevio.photosuit.ApiParser;

import org.json.JSONException;
import org.json.JSONObject;

public interface GetApiResultJson {

    public void onSuccesResult(JSONObject jsonMain) throws JSONException;

    public void onFailureResult(String message) throws JSONException;


}
