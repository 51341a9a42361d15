/*
 * Shared constants: activity request codes, grid layout values, accepted image extensions and
 * server URLs, each URL built by appending a path to SERVER_URL.
 */
package com.jalvevio.photosuit.util;

import java.util.Arrays;
import java.util.List;

public class Constant {

    public static final String FOLDER_NAME = "Sherwani Photo Suit Editor";
    public static final int GRID_PADDING = 8;
    public static final int NUM_OF_COLUMNS = 3;
    public static int REQ_CAMERA = 101;
    public static int REQ_GALLERY = 102;
    public static int REQ_FRAME = 103;
    public static int REQ_EXIT = 104;
    /**
     * Arrays.asList returns a fixed-size list, so adding or removing entries throws
     * UnsupportedOperationException.
     */
    public static final List<String> FILE_EXTN = Arrays.asList("jpg", "jpeg", "png");
    /**
     * The URLs below are concatenated once, when the class is initialized, so assigning SERVER_URL
     * later leaves them pointing at the old value.
     */
    public static String SERVER_URL = "http://app-server.example/appmarketing/";
    public static String ADS_URL = SERVER_URL + "api.php?package_name=";
    public static String DATA_URL = SERVER_URL + "PhotoSuit/getSuit_api.php?folder_name=" + FOLDER_NAME;
    public static String ADS_IMAGE_URL = SERVER_URL + "uploads/";
    public static String SUIT_IMAGE_PATH = SERVER_URL + "PhotoSuit/" + FOLDER_NAME + "/";
    public static String STICKER_IMAGE_PATH = SERVER_URL + "PhotoSuit/Stickers/";
    public static String OVERLAY_IMAGE_PATH = SERVER_URL + "PhotoSuit/Overlay/";
}
