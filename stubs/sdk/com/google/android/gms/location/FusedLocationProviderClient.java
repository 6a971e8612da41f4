// Stand-in for the fused location provider, a device's: the fix is the one set by the system
// properties "meltara.lat"/"meltara.lng" (delivered once per request), else what Android's
// LocationManager reports (its last known fix at once, then every update it gets; a Robolectric
// run sets these through ShadowLocationManager). Registrations are kept by callback, as the
// service keeps them, so any client removes them.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    public static final String LAT_PROPERTY = "meltara.lat";
    public static final String LNG_PROPERTY = "meltara.lng";

    private static final Map<LocationCallback, LocationListener> sRegistrations =
            Collections.synchronizedMap(new HashMap<>());

    private final Context mContext;

    FusedLocationProviderClient(Context context) {
        mContext = context;
    }

    /** The fix named by the system properties, or null when they are unset or not numbers. */
    static Location configuredFix() {
        String lat = System.getProperty(LAT_PROPERTY);
        String lng = System.getProperty(LNG_PROPERTY);
        if (lat == null || lng == null) {
            return null;
        }
        try {
            Location location = new Location("fused");
            location.setLatitude(Double.parseDouble(lat.trim()));
            location.setLongitude(Double.parseDouble(lng.trim()));
            location.setAccuracy(5f);
            location.setTime(System.currentTimeMillis());
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            return location;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback,
            Looper looper) {
        removeLocationUpdates(callback);
        Handler handler = new Handler(looper);
        LocationListener listener = location -> deliver(callback, location);
        sRegistrations.put(callback, listener);

        Location fix = configuredFix();
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (fix == null && lm != null) {
            for (String provider : lm.getProviders(true)) {
                if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    continue;
                }
                lm.requestLocationUpdates(provider, request.getIntervalMillis(), 0f, listener, looper);
                Location last = lm.getLastKnownLocation(provider);
                if (last != null && (fix == null || last.getTime() > fix.getTime())) {
                    fix = last;
                }
            }
        }
        if (fix != null) {
            Location first = fix;
            handler.post(() -> deliver(callback, first));
        }
        return Tasks.forResult(null);
    }

    private static void deliver(LocationCallback callback, Location location) {
        if (sRegistrations.containsKey(callback)) {
            callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        }
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = sRegistrations.remove(callback);
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (listener != null && lm != null) {
            lm.removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }
}
