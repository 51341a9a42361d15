/*
 * Shows the photo kept in sessionManager under a suit image that Glide fetches from a URL built
 * from the cached template JSON and the suit position in sessionManager. The change button starts
 * SelectSuitActivity for a result. On RESULT_OK it rebuilds the URL from whatever position
 * SelectSuitActivity left in sessionManager. Saving renders frameEditor, with the photo and suit
 * together, into a timestamped PNG under external storage and hands its path to ResultActivity.
 */
package com.jalvevio.photosuit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jalvevio.photosuit.util.Constant;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Puts the cropped photo into the suit chosen in SelectSuitActivity, lets the user change the suit and
 * saves the picture into external storage's Constant.FOLDER_NAME folder.
 */
public class EditorActivity extends BaseActivity {

    private FrameLayout frameEditor;
    private ImageView imgPhoto, imgSuit;
    private Button btnChangeSuit, btnSave;
    /**
     * Last suit URL built by loadSuit; it keeps its old value, or null, when the JSON can't be
     * read.
     */
    String suitPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        initToolBar("EDIT PHOTO SUIT");
        // Views are looked up before initData, which uses imgPhoto and imgSuit and would otherwise
        // hit null fields.
        initComponent();
        initData();
        initClickListner();
    }

    @Override
    public void initComponent() {
        frameEditor = findViewById(R.id.frameEditor);
        imgPhoto = findViewById(R.id.imgPhoto);
        imgSuit = findViewById(R.id.imgSuit);
        btnChangeSuit = findViewById(R.id.btnChangeSuit);
        btnSave = findViewById(R.id.btnSave);
    }

    @Override
    public void initData() {
        imgPhoto.setImageBitmap(sessionManager.getBmpSelectedImage());
        loadSuit();
    }

    /**
     * Builds the suit's URL as SelectSuitActivity does, from the cached template JSON at the position
     * kept in sessionManager.
     */
    private void loadSuit() {
        try {
            // Any JSON error, such as a missing "suit" array or a position past its end, lands in
            // the catch and leaves suitPath and imgSuit as they were.
            JSONObject templateJsonObject = new JSONObject(preferencesHelper.getTemplatePreferences());
            suitPath = Constant.SUIT_IMAGE_PATH + templateJsonObject.getJSONArray("suit")
                    .getJSONObject(sessionManager.getSelectedSuitPosition()).getString("suit");
            // Glide fills imgSuit asynchronously, so the suit appears after this method returns.
            Glide.with(this).load(suitPath).into(imgSuit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initClickListner() {

        btnChangeSuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditorActivity.this, SelectSuitActivity.class);
                // Any "from" other than "0" makes SelectSuitActivity return its choice here.
                intent.putExtra("from", "1");
                startActivityForResult(intent, Constant.REQ_FRAME);
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePicture();
            }
        });
    }

    /**
     * Draws the photo with its suit, as the frame shows them, into a new file and opens it in
     * ResultActivity.
     */
    private void savePicture() {
        File folder = new File(Environment.getExternalStorageDirectory(), Constant.FOLDER_NAME);
        folder.mkdirs();
        File file = new File(folder, "suit_" + System.currentTimeMillis() + ".png");
        // The bitmap takes the frame's laid-out size, so a 720x960 frame gives a 720x960 PNG that
        // matches the screen pixel for pixel.
        Bitmap bitmap = Bitmap.createBitmap(frameEditor.getWidth(), frameEditor.getHeight(), Bitmap.Config.ARGB_8888);
        // draw renders the frame and its children, in their layout order, onto the bitmap.
        frameEditor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored; the try closes the stream whether
            // compress succeeds or not.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            Toast.makeText(this, "Failed to save", Toast.LENGTH_SHORT).show();
            // Returning here keeps ResultActivity from opening on a file that was never written.
            return;
        }
        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra("path", file.getAbsolutePath());
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled choice keeps the current suit; data is not read, because the new position
        // comes from sessionManager.
        if (resultCode == RESULT_OK && requestCode == Constant.REQ_FRAME) {
            loadSuit();
        }
    }
}
