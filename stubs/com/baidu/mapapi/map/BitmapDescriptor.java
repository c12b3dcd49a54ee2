// Stand-in for the Baidu map SDK (not served): an image for a marker, location dot or info window.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    /**
     * Drawable resource id, or 0 when the image was taken from a view.
     */
    final int mResourceId;
    /**
     * Snapshot of a view, or null.
     */
    final Bitmap mBitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        mResourceId = resourceId;
        mBitmap = bitmap;
    }
}
