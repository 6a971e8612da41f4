// Stand-in for the location settings check's success answer.
package com.google.android.gms.location;

public final class LocationSettingsResponse {
    private final boolean mLocationUsable;

    LocationSettingsResponse(boolean locationUsable) {
        mLocationUsable = locationUsable;
    }
}
