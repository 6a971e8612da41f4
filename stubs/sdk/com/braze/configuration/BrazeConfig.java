// Stand-in for Braze's runtime configuration (geofences and location collection switches).
package com.braze.configuration;

/**
 * Only three switches are held in this stub, while Braze's BrazeConfig.Builder also takes the API
 * key, endpoint and many other settings.
 */
public class BrazeConfig {
    private final boolean mAutomaticGeofenceRequests;
    private final boolean mLocationCollection;
    private final boolean mGeofences;

    private BrazeConfig(Builder b) {
        mAutomaticGeofenceRequests = b.mAutomaticGeofenceRequests;
        mLocationCollection = b.mLocationCollection;
        mGeofences = b.mGeofences;
    }

    public boolean isLocationCollectionEnabled() {
        return mLocationCollection;
    }

    @Override
    public String toString() {
        return "{automaticGeofenceRequests=" + mAutomaticGeofenceRequests + ", locationCollection="
                + mLocationCollection + ", geofences=" + mGeofences + "}";
    }

    public static class Builder {
        private boolean mAutomaticGeofenceRequests;
        private boolean mLocationCollection;
        private boolean mGeofences;

        public Builder setAutomaticGeofenceRequestsEnabled(boolean enabled) {
            mAutomaticGeofenceRequests = enabled;
            return this;
        }

        public Builder setIsLocationCollectionEnabled(boolean enabled) {
            mLocationCollection = enabled;
            return this;
        }

        public Builder setGeofencesEnabled(boolean enabled) {
            mGeofences = enabled;
            return this;
        }

        public BrazeConfig build() {
            return new BrazeConfig(this);
        }
    }
}
