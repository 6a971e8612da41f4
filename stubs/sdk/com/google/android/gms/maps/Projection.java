// Stand-in for Google Maps' Projection: the visible region from the camera and the view size.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Only the visible region is offered; the library's toScreenLocation and fromScreenLocation are
 * absent.
 */
public final class Projection {
    private final VisibleRegion mRegion;

    Projection(CameraPosition camera, int widthPx, int heightPx, float density) {
        double world = Mercator.worldPx(camera.zoom, density);
        double cx = Mercator.x(camera.target);
        double cy = Mercator.y(camera.target);
        double halfW = widthPx / 2.0 / world;
        double halfH = heightPx / 2.0 / world;
        LatLng farLeft = Mercator.latLng(cx - halfW, Math.max(0, cy - halfH));
        LatLng farRight = Mercator.latLng(cx + halfW, Math.max(0, cy - halfH));
        LatLng nearLeft = Mercator.latLng(cx - halfW, Math.min(1, cy + halfH));
        LatLng nearRight = Mercator.latLng(cx + halfW, Math.min(1, cy + halfH));
        mRegion = new VisibleRegion(nearLeft, nearRight, farLeft, farRight,
                new LatLngBounds(nearLeft, farRight));
    }

    public VisibleRegion getVisibleRegion() {
        return mRegion;
    }
}
