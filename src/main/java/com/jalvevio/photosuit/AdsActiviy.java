/*
 * Shows a list of other apps to promote along with an exit confirmation, and tells the screen that
 * opened it whether the user chose to leave. The ad list comes from JSON cached in preferences or,
 * when that cache is empty, from a request whose response is cached and then shown; setAdsList
 * turns either source into rows for the adapter. Tapping a row opens that app's store page. Exit
 * shows an interstitial and then the confirmation dialog, whose Exit button finishes with
 * RESULT_OK; Cancel finishes with RESULT_CANCELED, and Back opens the dialog instead of closing
 * the screen.
 */
package com.jalvevio.photosuit;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalvevio.photosuit.ApiParser.GetApiResultJson;
import com.jalvevio.photosuit.adapter.AdsListAdapter;
import com.jalvevio.photosuit.util.Constant;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdsActiviy extends BaseActivity
{
    private ImageView btnExit,btnCancel;
    private ListView adsListView;
    /**
     * One map per ad, keyed app_link, app_name, app_image_link (already joined to ADS_IMAGE_URL)
     * and app_desc; list rows index into it by position.
     */
    ArrayList<HashMap<String, String>> adsListArray;
    AdsListAdapter adsListAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before initComponent, whose findViewById calls search it.
        setContentView(R.layout.ads_dialog_wall);

        initComponent();
        initData();
        initClickListner();
    }

    @Override
    public void initComponent()
    {
        btnExit=findViewById(R.id.btnExit);
        btnCancel=findViewById(R.id.btnCancel);
        adsListView=findViewById(R.id.adsListView);
    }

    @Override
    public void initData()
    {
        adsListArray=new ArrayList<>();
        // An empty string means nothing is cached yet; any other value is parsed and shown without
        // a network call, so initData never refreshes a cached list.
        if (!preferencesHelper.getAdsPreferences().equals("")){
            JSONObject json = null ;
            try {
                json = new JSONObject(preferencesHelper.getAdsPreferences());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            setAdsList(json);
        }
        else {
            getCrossAds();
        }
    }

    @Override
    public void initClickListner() {

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The interstitial is requested first and the dialog follows on the same tap; this
               // button does not close the screen itself, only the dialog's Exit button does.
               sessionManager.displayIntestinalAds();
                exitFromApp();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // RESULT_CANCELED leaves the opener running, since MenuActivity acts only on
                // RESULT_OK.
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        adsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position matches adsListArray because the adapter was built from this same
                // list; app_link is used as the package id in both store URLs.
                String ads_link = adsListArray.get(position).get("app_link");
                try {
                    // The market scheme opens the store app; if nothing handles it,
                    // ActivityNotFoundException falls through to the web page for the same id.
                    startActivity(new Intent
                            (Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ads_link)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + ads_link)));
                }
            }
        });
    }


    public void  setAdsList(JSONObject responseObj)
    {
        // Clearing first makes each call replace the rows rather than append to them.
        adsListArray.clear();
        try {

            // get returns the raw value, so only the string "true" passes; any other status leaves
            // the list empty and sets no adapter.
            if(responseObj.get("status").equals("true"))
            {
                JSONArray dataArray = responseObj.getJSONArray("data");
                for (int j = 0; j < dataArray.length(); j++)
                {
                    JSONObject obj = dataArray.getJSONObject(j);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("app_link", obj.getString("app_link"));
                    map.put("app_name",obj.getString("app_name"));
                    map.put("app_image_link",Constant.ADS_IMAGE_URL+obj.getString("app_image_link"));
                    map.put("app_desc", obj.getString("app_desc"));
                    adsListArray.add(map);
                }
                // A JSONException in any entry jumps past this, so a partly read list is never
                // attached to the view.
                adsListAdapter = new AdsListAdapter(AdsActiviy.this, adsListArray);
                adsListView.setAdapter(adsListAdapter);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the ads for this package name, stores the raw response and shows it. A failed request
     * arrives as an empty object and is not stored, so the next initData fetches again.
     */
    public void getCrossAds()
    {
        HashMap<String, String> postdata = new HashMap<>();
        aPiActivity.dogetResult(this,postdata, Constant.ADS_URL+getPackageName(), new GetApiResultJson() {
            @Override
            public void onSuccesResult(JSONObject result) throws JSONException {
                if (result.length() == 0) {
                    return;
                }
                // Storing before parsing lets later visits to this screen or the menu read the
                // list without a request.
                preferencesHelper.setAdsPreferences(result.toString());
                JSONObject json=null;
                try {
                    json = new JSONObject(preferencesHelper.getAdsPreferences());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setAdsList(json);
            }
            @Override
            public void onFailureResult(String result) throws JSONException {
            }
        });
    }

    public void exitFromApp()
    {
        // Neither Rate Now nor Yes closes this screen; only the dialog's Exit button ends it, with
        // RESULT_OK, so the opener can finish as well.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // Setting Dialog Title
        alertDialog.setTitle("Exit Confirmation!!!");

        // Setting Dialog Message
        alertDialog.setMessage("Do you wan't to try more app...");
        alertDialog.setNeutralButton("Rate Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent
                        (Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
            }
        });
        // On pressing Yes button: show the developer's other apps
        alertDialog.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which)
            {
                try {
                // Here the web URL is tried first and the market scheme is the fallback, the
                // reverse of the order used for list rows.
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/search?q=pub:" + getString(R.string.developer_name))));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:"
                        +getString(R.string.developer_name))));
            }
            }
        });

        // On pressing Exit button
        alertDialog.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                // This RESULT_OK is what MenuActivity's REQ_EXIT branch finishes on.
                setResult(RESULT_OK);
                finish();
            }
        });

        // Showing Alert Dialog
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {

        // Back shows the confirmation instead of finishing, so this screen is left only through
        // the dialog or Cancel.
        exitFromApp();
    }
}
