/*
 * Lists the suit templates cached in preferences as image URLs in a grid and records the one
 * chosen. initComponent reads the cache and builds an adapter over the still-empty framesList,
 * initData fills that list and attaches the adapter, and gotoEditor stores the chosen position in
 * the SessionManager. It then either opens EditorActivity or returns RESULT_OK to its caller,
 * depending on the from extra.
 */
package com.jalvevio.photosuit;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import com.jalvevio.photosuit.adapter.FrameAdapter;
import com.jalvevio.photosuit.util.Constant;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectSuitActivity extends BaseActivity {

    /**
     * from defaults to "0", the same value MenuActivity sends.
     */
    String templateData, from="0";
    GridView grid;
    ArrayList<String> framesList;
    FrameAdapter adapter;
    JSONObject templateJsonObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_suit_frame);
        initToolBar("SELECT SUIT TEMPLATE");
        initComponent();
        initData();
        initClickListner();
        displayAdmobBanner();
        if (getIntent().getExtras() != null) {
            // from is read after initData, which does not use it; only gotoEditor does.
            from = getIntent().getExtras().getString("from");
        }
        sessionManager.displayIntestinalAds();
    }

    @Override
    public void initComponent() {
        templateData = preferencesHelper.getTemplatePreferences();
        grid = findViewById(R.id.gridView1);
        framesList = new ArrayList<>();
        adapter = new FrameAdapter(SelectSuitActivity.this, framesList);
    }

    @Override
    public void initData() {

        try {
            // An empty cache string, as when no template fetch has succeeded, throws JSONException
            // here; the catch leaves the grid empty.
            templateJsonObject = new JSONObject(templateData);
            if (templateJsonObject != null) {
                // getString converts the status to text, so both the string "true" and the boolean
                // true pass.
                if (templateJsonObject.getString("status").equals("true")) {
                    JSONArray framejSONArray = templateJsonObject.getJSONArray("suit");
                    for (int i = 0; i < framejSONArray.length(); i++) {
                        JSONObject jobj = framejSONArray.getJSONObject(i);
                        // Each entry's suit value is joined to SUIT_IMAGE_PATH to form the address
                        // the adapter loads.
                        framesList.add(Constant.SUIT_IMAGE_PATH + jobj.getString("suit"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        grid.setAdapter(adapter);
        // The adapter was made over framesList before the list was filled, so it is told the data
        // changed.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initClickListner() {

    }

    public void gotoEditor(int pos) {
        Intent intent = new Intent(this, EditorActivity.class);
            // A from of "0" means the screen came from the menu with a new photo, so it moves on
            // to the editor; any other value returns RESULT_OK instead, with the position left in
            // the SessionManager. Both paths finish this screen, removing it from the back stack.
            if (from.equals("0")) {
                sessionManager.setSelectedSuitPosition(pos);
                startActivity(intent);
                finish();
            } else {
                sessionManager.setSelectedSuitPosition(pos);
                setResult(RESULT_OK);
                finish();
            }
    }
}
