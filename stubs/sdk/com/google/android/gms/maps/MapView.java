// Stand-in for Google Maps' MapView: a plain view (no renderer) that hands its in-memory map
// (GoogleMap) to getMapAsync callbacks on the main thread once onCreate has run.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final GoogleMap mMap = new GoogleMap(this);
    private final List<OnMapReadyCallback> mPending = new ArrayList<>();
    private boolean mCreated;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void onCreate(Bundle savedInstanceState) {
        mCreated = true;
        for (OnMapReadyCallback callback : mPending) {
            deliver(callback);
        }
        mPending.clear();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (mCreated) {
            deliver(callback);
        } else {
            mPending.add(callback);
        }
    }

    private void deliver(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(mMap));
    }

    /** The map this view holds (for a console: markers and camera). */
    public GoogleMap getMap() {
        return mMap;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onLowMemory() {
    }
}
