// Stand-in for Google Maps' CameraUpdateFactory (works without an initialised map).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Offers only three factories; the library's zoomIn, zoomOut, scrollBy, newCameraPosition and
 * two-argument newLatLngBounds are absent.
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate((current, w, h, d) -> new CameraPosition(latLng, current.zoom));
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate((current, w, h, d) -> new CameraPosition(latLng, Mercator.clampZoom(zoom)));
    }

    /** Centres the bounds and takes the largest zoom at which they fit width x height less padding. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate((current, w, h, density) -> {
            double x1 = Mercator.x(bounds.southwest);
            double x2 = Mercator.x(bounds.northeast);
            double spanX = x2 >= x1 ? x2 - x1 : x2 + 1 - x1;
            double yN = Mercator.y(bounds.northeast);
            double yS = Mercator.y(bounds.southwest);
            double spanY = yS - yN;
            double fitW = Math.max(1, width - 2 * padding);
            double fitH = Math.max(1, height - 2 * padding);
            double zoomX = spanX > 0 ? Math.log(fitW / (256.0 * density * spanX)) / Math.log(2) : Mercator.MAX_ZOOM;
            double zoomY = spanY > 0 ? Math.log(fitH / (256.0 * density * spanY)) / Math.log(2) : Mercator.MAX_ZOOM;
            double cx = x1 + spanX / 2;
            LatLng center = Mercator.latLng(cx >= 1 ? cx - 1 : cx, (yN + yS) / 2);
            return new CameraPosition(center, Mercator.clampZoom(Math.min(zoomX, zoomY)));
        });
    }
}
