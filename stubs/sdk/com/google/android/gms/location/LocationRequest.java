// Stand-in for the fused location provider's request (interval and priority).
package com.google.android.gms.location;

/**
 * Holds only the interval and priority; the library's other request settings are absent.
 */
public final class LocationRequest {
    private final long mIntervalMillis;
    private final int mPriority;

    private LocationRequest(long intervalMillis, int priority) {
        mIntervalMillis = intervalMillis;
        mPriority = priority;
    }

    public long getIntervalMillis() {
        return mIntervalMillis;
    }

    public int getPriority() {
        return mPriority;
    }

    public static final class Builder {
        private long mIntervalMillis;
        private int mPriority = Priority.PRIORITY_BALANCED_POWER_ACCURACY;

        public Builder(long intervalMillis) {
            mIntervalMillis = intervalMillis;
        }

        public Builder setIntervalMillis(long intervalMillis) {
            mIntervalMillis = intervalMillis;
            return this;
        }

        public Builder setPriority(int priority) {
            mPriority = priority;
            return this;
        }

        public LocationRequest build() {
            return new LocationRequest(mIntervalMillis, mPriority);
        }
    }
}
