// Stand-in for the fused location entry point.
package com.google.android.gms.location;

import android.app.Activity;

/**
 * Activity-only; the library also takes a Context.
 */
public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }

    public static SettingsClient getSettingsClient(Activity activity) {
        return new SettingsClient(activity);
    }
}
