/*
 * Helpers bound to one Context: they list the saved pictures in the app's external folder and read
 * the screen width in pixels.
 */
package com.jalvevio.photosuit.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class AppUtility {

    /**
     * Used only for the display metrics in getScreenWidth.
     */
    private Context mContext;

    public AppUtility(Context context) {
        this.mContext = context;
    }

    /**
     * Full paths of the saved pictures: the files in external storage's Constant.FOLDER_NAME folder
     * whose extension is one of Constant.FILE_EXTN. A missing folder gives an empty list.
     */
    public ArrayList<String> getFilePaths() {
        ArrayList<String> filePaths = new ArrayList<>();
        File directory = new File(Environment.getExternalStorageDirectory(), Constant.FOLDER_NAME);
        // listFiles gives null when the folder is missing or unreadable, hence the check.
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                // Takes the text after the last dot and lowercases it, so "two.JPG" gives "jpg"; a
                // name with no dot is taken whole.
                String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.getDefault());
                if (Constant.FILE_EXTN.contains(extension)) {
                    // Order follows listFiles, which is unspecified; callers sort when they need
                    // an order.
                    filePaths.add(file.getAbsolutePath());
                }
            }
        }
        return filePaths;
    }

    public int getScreenWidth() {
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }
}
