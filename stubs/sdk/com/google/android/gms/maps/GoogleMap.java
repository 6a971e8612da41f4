// Stand-in for Google Maps' GoogleMap: nothing is drawn; the map holds its markers, camera and
// listeners in memory. moveCamera tells the camera-move listener afterwards on the main thread, as
// the real map does. A console reads getMarkers()/getCameraPosition() and taps with tapMarker().
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final View mView;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final List<Marker> mMarkers = new ArrayList<>();
    private int mNextMarkerId;
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), Mercator.MIN_ZOOM);
    private OnCameraMoveListener mCameraMoveListener;
    private OnMarkerClickListener mMarkerClickListener;

    GoogleMap(View view) {
        mView = view;
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public void moveCamera(CameraUpdate update) {
        mCamera = update.mMove.apply(mCamera, widthPx(), heightPx(), density());
        mMain.post(() -> {
            if (mCameraMoveListener != null) {
                mCameraMoveListener.onCameraMove();
            }
        });
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        mCameraMoveListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + mNextMarkerId++, options, mMarkers::remove);
        mMarkers.add(marker);
        return marker;
    }

    public Projection getProjection() {
        return new Projection(mCamera, widthPx(), heightPx(), density());
    }

    /** The markers on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return new ArrayList<>(mMarkers);
    }

    /** A tap on a marker: the click listener decides; unhandled taps centre the camera on it. */
    public boolean tapMarker(Marker marker) {
        if (!mMarkers.contains(marker)) {
            return false;
        }
        if (mMarkerClickListener == null || !mMarkerClickListener.onMarkerClick(marker)) {
            moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        }
        return true;
    }

    private float density() {
        return mView.getResources().getDisplayMetrics().density;
    }

    private int widthPx() {
        DisplayMetrics m = mView.getResources().getDisplayMetrics();
        return mView.getWidth() > 0 ? mView.getWidth() : m.widthPixels;
    }

    private int heightPx() {
        DisplayMetrics m = mView.getResources().getDisplayMetrics();
        return mView.getHeight() > 0 ? mView.getHeight() : m.heightPixels;
    }
}
