/*
 * After a one-second delay, it adds a "current" marker when a location is given. It then fetches
 * spots or events and refreshes the weather view; other target types fetch nothing.
 */
package jp.meltara.map

import com.google.android.gms.maps.model.LatLng
import jp.meltara.common.TargetType
import kotlinx.coroutines.delay

internal suspend fun MapFragment.setCurrentLocationSuspend(location: LatLng?, isDistanceCheck: Boolean) {
    delay(1000)

    if (location != null) addMarker(location.latitude, location.longitude, "current")

    when (getTargetType()) {
        TargetType.SPOT.value -> {
            callGetSpot(isDistanceCheck = isDistanceCheck)
            setWeatherView()
        }
        TargetType.EVENT.value -> {
            callGetEvent(isDistanceCheck = isDistanceCheck)
            setWeatherView()
        }
    }

    // isInit becomes true only after a fetch with distance checking has been requested.
    if (isDistanceCheck) MapFragment.isInit = true
}
