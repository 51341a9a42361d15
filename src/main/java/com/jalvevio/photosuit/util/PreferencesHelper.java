/*
 * Stores a template string and an ads string in the private "pref" SharedPreferences file; each
 * getter returns an empty string when its key was never saved.
 */
package com.jalvevio.photosuit.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHelper {

    SharedPreferences mPref;

    public PreferencesHelper(Context ctx) {
        mPref = ctx.getSharedPreferences("pref", Context.MODE_PRIVATE);
    }

    public String getTemplatePreferences() {
        return mPref.getString("template", "");
    }

    public void setTemplatePreferences(String template) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString("template", template);
        // commit writes synchronously before returning, unlike apply.
        editor.commit();
    }

    public void setAdsPreferences(String ads) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString("ads", ads);
        editor.commit();
    }

    public String getAdsPreferences() {
        return mPref.getString("ads", "");
    }
}
