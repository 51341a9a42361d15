/*
 * Shows the saved images in a grid with fixed-width columns. initComponent sizes the grid first,
 * then loads the file paths from AppUtility and passes them, together with the column width, to
 * the adapter; initData and initClickListner do nothing. An exception during this setup is printed
 * and leaves the grid without an adapter.
 */
package com.jalvevio.photosuit;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.GridView;

import com.jalvevio.photosuit.adapter.MyWorkImageAdapter;
import com.jalvevio.photosuit.util.AppUtility;
import com.jalvevio.photosuit.util.Constant;

import java.util.ArrayList;

public class MyWorkActivity extends BaseActivity {

    private GridView gridView;
    private AppUtility utils;
    private MyWorkImageAdapter adapter;
    private int columnWidth;
    private ArrayList<String> imagePaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mywork);
        initToolBar("MY SAVED IMAGES");
        initComponent();
        initData();
        initClickListner();
        displayAdmobBanner();
        sessionManager.displayIntestinalAds();
    }

    @Override
    public void initComponent() {
        try {
            gridView = findViewById(R.id.grid_view);
            utils = new AppUtility(this);
            // Must run before the adapter is made, because it sets columnWidth, which the adapter
            // receives.
            InitilizeGridLayout();
            imagePaths = utils.getFilePaths();
            adapter = new MyWorkImageAdapter(this, imagePaths, columnWidth);
            gridView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initClickListner() {

    }

    private void InitilizeGridLayout() {

        Resources r = getResources();
        // Converts GRID_PADDING from dp to pixels for this screen's density.
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                Constant.GRID_PADDING, r.getDisplayMetrics());
        // three columns with padding on both sides and between them
        columnWidth = (int) ((utils.getScreenWidth() - (4.0F * padding)) / Constant.NUM_OF_COLUMNS);
        gridView.setNumColumns(Constant.NUM_OF_COLUMNS);
        gridView.setColumnWidth(columnWidth);
        // NO_STRETCH keeps the computed width instead of letting the grid widen the columns to
        // fill leftover space.
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setPadding((int) padding, (int) padding, (int) padding, (int) padding);
        gridView.setHorizontalSpacing((int) padding);
        gridView.setVerticalSpacing((int) padding);
    }

}
