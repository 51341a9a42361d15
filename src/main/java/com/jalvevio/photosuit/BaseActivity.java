/*
 * Supplies the helpers every screen shares and the setup steps each screen must implement.
 * onCreate creates the API caller, the preference and utility helpers and takes the SessionManager
 * from the Application, so subclasses must call super.onCreate before touching them. The
 * subclasses shown then set their layout and call initComponent, initData and initClickListner in
 * that order.
 */
package com.jalvevio.photosuit;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jalvevio.photosuit.ApiParser.CallAPiActivity;
import com.jalvevio.photosuit.util.AppUtility;
import com.jalvevio.photosuit.util.PreferencesHelper;

public abstract class BaseActivity extends AppCompatActivity {

    public AppUtility appUtility;
    public PreferencesHelper preferencesHelper;
    public Context mContext;
    public SessionManager sessionManager;
    public CallAPiActivity aPiActivity;
    String testID="F6DB330B94AAF193BA4B16B63CA8930D";
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires the app's Application class to be SessionManager; otherwise every
        // screen throws ClassCastException here.
        sessionManager= (SessionManager) this.getApplication();
        aPiActivity=new CallAPiActivity(this);
        preferencesHelper=new PreferencesHelper(this);
        appUtility=new AppUtility(this);
        mContext=this;
    }

    public abstract void initComponent();

    public abstract void initData();

    public abstract void initClickListner();

    public void displayAdmobBanner()
    {
        // Needs a view with id adView in the current layout, so it must run after setContentView.
        AdView mAdView= findViewById(R.id.adView);
        // The two addTestDevice ids make those devices receive test ads instead of live ones.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice(testID)
                .build();
        mAdView.loadAd(adRequest);
    }

    public void initToolBar(String tollBarTitle)
    {
        toolbar= findViewById(R.id.toolbar);
        toolbar.setTitle(tollBarTitle);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_back);
        // The back arrow finishes the screen rather than navigating up.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
