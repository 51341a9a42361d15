/*
 * A Robolectric shadow whose getBitmap passes each call, through a reflector, to the framework's
 * own MediaStore code. The bitmap is therefore decoded from what the ContentResolver serves for
 * the Uri.
 */
package com.jalvevio.photosuit;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.IOException;

/**
 * Robolectric answers MediaStore.Images.Media.getBitmap with a made-up bitmap for any Uri; this lets
 * Android's own code read the picture, so a missing one fails as on a device.
 */
@Implements(MediaStore.Images.Media.class)
public class ReadingMediaStore {

    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        // An IOException thrown by the framework code reaches the caller unchanged.
        return reflector(MediaReflector.class).getBitmap(resolver, uri);
    }

    @ForType(MediaStore.Images.Media.class)
    interface MediaReflector {
        @Static
        @Direct
        Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException;
    }
}
