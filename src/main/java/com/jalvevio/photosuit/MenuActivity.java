/*
 * Runs the home screen: it gets a photo from the camera or gallery, has it cropped, and hands the
 * cropped bitmap to SelectSuitActivity through the SessionManager. Camera and gallery results
 * return to onActivityResult, both go through startCropActivity, and the crop comes back under
 * UCrop.REQUEST_CROP to handleCropResult. The screen also shows a grid of promoted apps, fetches
 * the template list when none is cached, and sends Back to AdsActiviy, finishing when that screen
 * returns RESULT_OK.
 */
package com.jalvevio.photosuit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvevio.photosuit.ApiParser.GetApiResultJson;
import com.jalvevio.photosuit.adapter.AdsGridAdepter;
import com.jalvevio.photosuit.util.Constant;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuActivity extends BaseActivity {
    public RecyclerView recyclerAdsGrid;
    public GridLayoutManager gridLayoutManager;
    private LinearLayout lnvCamera, lnvGallry, lnvMySavedPhoto, lnvRateUs;

    private TextView txtPrivacyPolicy;
    /**
     * Rows for the promo grid; setAdsGrid appends to it, so initData creates a fresh empty list
     * first.
     */
    ArrayList<HashMap<String, String>> adsGridsArray;
    public AdsGridAdepter adsGridAdapter;
    Uri mImageUri;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring the camera URI first matters because the activity may be recreated while the
        // camera app is open, and onCaptureImageResult needs the URI afterwards.
        if (savedInstanceState != null) {
            mImageUri = savedInstanceState.getParcelable("mImageUri");
        }
        sessionManager.displayIntestinalAdsFinal();
        setContentView(R.layout.menu_activity);
        initComponent();
        initData();
        initClickListner();
        displayAdmobBanner();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("mImageUri", mImageUri);
    }

    @Override
    public void initComponent() {
        recyclerAdsGrid = findViewById(R.id.recyclerAdsGrid);
        // Three columns, scrolling vertically, not reversed.
        gridLayoutManager = new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false);
        recyclerAdsGrid.setLayoutManager(gridLayoutManager);

        lnvCamera = findViewById(R.id.lnvCamera);
        lnvGallry = findViewById(R.id.lnvGallry);
        lnvMySavedPhoto = findViewById(R.id.lnvMySavedPhoto);
        lnvRateUs = findViewById(R.id.lnvRateUs);

        txtPrivacyPolicy = findViewById(R.id.txtPrivercyPolicy);
    }

    @Override
    public void initData() {
        adsGridsArray = new ArrayList<>();
        // Uses the same cache rule as AdsActiviy, whose fetch callback also fills its list straight
        // away.
        if (!preferencesHelper.getAdsPreferences().equals("")) {
            JSONObject json = null;
            try {
                json = new JSONObject(preferencesHelper.getAdsPreferences());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            setAdsGrid(json);
        } else {
            getCrossAds();
        }
        // Checked separately from the ads, so a cached ad list does not stop a missing template
        // list from being fetched.
        if (preferencesHelper.getTemplatePreferences().equals("")) {
            getTemplates();
        }
    }

    @Override
    public void initClickListner() {

        lnvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    // createTempFile reserves a unique name in the temp folder; deleting the file
                    // at once leaves just that path for the camera app to write to.
                    File tempFile = createTemporaryFile("picture", ".jpg");
                    tempFile.delete();
                    // The authority string must match a FileProvider declared in the manifest, or
                    // getUriForFile throws IllegalArgumentException, which the catch turns into a
                    // toast.
                    mImageUri = FileProvider.getUriForFile(MenuActivity.this, "com.jalvevio.photosuit.provider", tempFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                    // mImageUri is kept in a field, and in the saved state, because the camera result
                    // does not carry the image when EXTRA_OUTPUT is set. onCaptureImageResult reads
                    // this field.
                    startActivityForResult(intent, Constant.REQ_CAMERA);
                } catch (Exception e) {
                    Toast.makeText(MenuActivity.this, " ERROR: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }

            }
        });

        lnvGallry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, Constant.REQ_GALLERY);
            }
        });


        lnvMySavedPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MenuActivity.this, MyWorkActivity.class);
                startActivity(intent);
            }
        });

        lnvRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent
                        (Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
            }
        });

        txtPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse("http://app-policy.example/policy.html"));
                startActivity(browserIntent);
            }
        });
    }

    private File createTemporaryFile(String part, String ext) throws Exception {
        // A hidden .temp folder at the root of external storage, created on first use.
        File tempDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.temp/");
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        // createTempFile puts generated digits between prefix and suffix, for example picture
        // followed by digits and then .jpg.
        return File.createTempFile(part, ext, tempDir);
    }


    /**
     * Unlike AdsActiviy.setAdsList, this reads data without checking status and appends without
     * clearing. Any exception, such as a missing field, stops the loop before the adapter is set,
     * leaving the grid empty.
     */
    public void setAdsGrid(JSONObject responseObject) {
        try {
            JSONArray dataArray = responseObject.getJSONArray("data");
            for (int j = 0; j < dataArray.length(); j++) {
                JSONObject obj = dataArray.getJSONObject(j);
                HashMap<String, String> map = new HashMap<>();
                map.put("app_link", obj.getString("app_link"));
                map.put("app_name", obj.getString("app_name"));
                map.put("app_image_link", Constant.ADS_IMAGE_URL + obj.getString("app_image_link"));
                map.put("app_desc", obj.getString("app_desc"));
                adsGridsArray.add(map);
            }
            adsGridAdapter = new AdsGridAdepter(mContext, adsGridsArray);
            recyclerAdsGrid.setAdapter(adsGridAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getCrossAds() {
        HashMap<String, String> postdata = new HashMap<>();
        aPiActivity.dogetResult(this, postdata, Constant.ADS_URL + getPackageName(), new GetApiResultJson() {
            @Override
            public void onSuccesResult(JSONObject result) throws JSONException {
                // A failed request arrives as an empty object and is not cached, so it is fetched again.
                if (result.length() == 0) {
                    return;
                }
                // Caching before parsing means later visits to this screen or AdsActiviy show the
                // list without a request.
                preferencesHelper.setAdsPreferences(result.toString());
                JSONObject json = null;
                try {
                    json = new JSONObject(preferencesHelper.getAdsPreferences());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setAdsGrid(json);
            }

            @Override
            public void onFailureResult(String result) throws JSONException {
            }
        });
    }

    /**
     * Fetches the suit templates and caches the response, which SelectSuitActivity reads.
     */
    public void getTemplates() {
        aPiActivity.dogetResult(this, new HashMap<String, String>(), Constant.DATA_URL, new GetApiResultJson() {
            @Override
            public void onSuccesResult(JSONObject result) throws JSONException {
                // An empty object is not cached, so the template cache stays empty and the next
                // initData tries again.
                if (result.length() == 0) {
                    return;
                }
                preferencesHelper.setTemplatePreferences(result.toString());
            }

            @Override
            public void onFailureResult(String result) throws JSONException {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e("Back", keyCode + "--------------");
        // Back opens the exit screen for a result and is consumed, so the menu stays. Its RESULT_OK
        // is handled in onActivityResult under REQ_EXIT.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivityForResult(new Intent(MenuActivity.this, AdsActiviy.class), Constant.REQ_EXIT);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled camera, picker, crop or exit screen leaves the
        // menu as it is.
        if (resultCode == RESULT_OK) {
            if (requestCode == Constant.REQ_GALLERY) {
                onSelectFromGalleryResult(data);
            } else if (requestCode == Constant.REQ_CAMERA) {
                onCaptureImageResult(data);
            } else if (requestCode == UCrop.REQUEST_CROP) {
                handleCropResult(data);
            } else if (requestCode == Constant.REQ_EXIT) {
                // AdsActiviy returns RESULT_OK only from its dialog's Exit button, so finishing
                // here closes the menu as well.
                finish();
            }
        }
    }

    private void onSelectFromGalleryResult(Intent data) {
        Uri imageUri = data.getData();
        startCropActivity(imageUri);
    }

    private void handleCropResult(@NonNull Intent result) {
        // UCrop wrote the cropped image to the file given in startCropActivity and returns its URI
        // here.
        Uri resultUri = UCrop.getOutput(result);
        Bitmap bitmap = null;
        try {
            // If reading fails, the trace is printed and bitmap stays null, which is then what
            // gets stored.
            bitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), resultUri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The bitmap goes through the shared SessionManager rather than the Intent; a from of "0"
        // tells SelectSuitActivity to open the editor instead of returning a result.
        sessionManager.setBmpSelectedImage(bitmap);
        Intent intent = new Intent(MenuActivity.this, SelectSuitActivity.class);
        intent.putExtra("from", "0");
        startActivity(intent);
    }

    private void startCropActivity(@NonNull Uri uri) {
        // Every crop writes to the same temp.png in the app cache, replacing the previous one.
        UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), "temp" + ".png")))
                .start(MenuActivity.this);

    }

    private void onCaptureImageResult(Intent data) {
        try {
            // notifyChange tells observers of this URI that the camera has written new content to
            // it.
            getContentResolver().notifyChange(mImageUri, null);
            // Fails here if the captured image cannot be read
            MediaStore.Images.Media.getBitmap(getContentResolver(), mImageUri);
            startCropActivity(mImageUri);

        } catch (Exception e) {
            // Any exception in these steps ends in this toast, and the crop is not started.
            Toast.makeText(MenuActivity.this, "Failed to load", Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
