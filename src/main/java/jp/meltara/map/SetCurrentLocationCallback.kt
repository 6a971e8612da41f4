/*
 * Receives a location fix, saves it when present, then reads back the saved last location to
 * centre the map and redraw the current-position marker. The shared MapFragment.isInit flag limits
 * the initial camera move and the data load to the first run. On that run, after one second on the
 * main thread, it loads spots or events for the current target type along with the weather view.
 * Errors while reading or drawing are swallowed.
 */
package jp.meltara.map

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import jp.meltara.R
import jp.meltara.common.CommonUtility
import jp.meltara.common.LocationManager
import jp.meltara.common.TargetType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SetCurrentLocationCallback(private val fragment: MapFragment): (Location?) -> Unit {
    override fun invoke(location: Location?) {
        // A null fix skips saving, but an earlier saved position is still used below.
        if(location != null) {
            fragment.activity?.applicationContext
                    ?.let { CommonUtility.saveLastLocation(it, location) }
        }
        var lastPos: LatLng? = null
        // If reading the saved location throws, lastPos stays null and the map is left untouched.
        try {
            lastPos = CommonUtility.getLastLocation(fragment.requireContext())
        }
        catch(e: Exception){

        }
        if(lastPos != null){
            setCurrentPosition(lastPos, location)
        }
    }

    //現在地に移動
    private fun setCurrentPosition(lastPos: LatLng, location: Location?) {
        LocationManager.stopLocationUpdate()
        try {
            if(!MapFragment.isInit) {
                fragment.moveTo(lastPos.latitude, lastPos.longitude)
            }
            // Markers are cleared even for a null fix, so the current marker is removed and not
            // redrawn.
            fragment.clearAllMarkerWithCurrent()

            if(location != null) {
                fragment.addMarker(lastPos.latitude, lastPos.longitude, "current", R.drawable.ic_current_position)
            }

            // isInit is checked again after the delay, so calls overlapping within that second
            // load only once. A target type other than spot or event sets isInit without loading
            // anything.
            CoroutineScope(Dispatchers.Main).launch {
                delay(1000)
                if(!MapFragment.isInit) {
                    MapFragment.isInit = true
                    if (fragment.getTargetType() == TargetType.SPOT.value) {
                        fragment.callGetSpot()
                        fragment.setWeatherView()
                    } else if (fragment.getTargetType() == TargetType.EVENT.value) {
                        fragment.callGetEvent()
                        fragment.setWeatherView()
                    }
                }
            }
        } catch (e: Exception){}
    }
}
