/*
 * Displays the picture decoded from the file path that EditorActivity or the saved-work grid
 * passes in.
 */
package com.jalvevio.photosuit;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows one saved picture, the file at the string extra "path".
 */
public class ResultActivity extends BaseActivity {

    private ImageView imgResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        initToolBar("MY PHOTO SUIT");
        initComponent();
        initData();
        initClickListner();
    }

    @Override
    public void initComponent() {
        imgResult = findViewById(R.id.imgResult);
    }

    @Override
    public void initData() {
        // decodeFile gives null for a missing or unreadable file, which leaves the view empty.
        imgResult.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("path")));
    }

    /**
     * Nothing to wire here; the tests close this screen with the toolbar's navigation button.
     */
    @Override
    public void initClickListner() {

    }
}
