// Stand-in for a Google Maps marker icon: the drawable resource id or the bitmap it came from.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final int mResourceId;
    private final Bitmap mBitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        mResourceId = resourceId;
        mBitmap = bitmap;
    }

    public int getResourceId() {
        return mResourceId;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    @Override
    public String toString() {
        return mBitmap != null ? "bitmap " + mBitmap.getWidth() + "x" + mBitmap.getHeight()
                : "resource 0x" + Integer.toHexString(mResourceId);
    }
}
