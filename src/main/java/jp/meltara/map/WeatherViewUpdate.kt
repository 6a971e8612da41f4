/*
 * Shows fetched weather data on the map screen. It makes the weather container visible and anchors
 * it to the target switch according to isFloating. It then adds a newly built weather view into
 * the container. A null result leaves everything unchanged, and any exception is swallowed, so a
 * failure can leave the container visible but empty.
 */
package jp.meltara.map

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import jp.meltara.api.OpenWeatherResult
import jp.meltara.common.CommonUtility

class WeatherViewUpdate(private val data: OpenWeatherResult?, private val fragment: MapFragment){
    fun invoke(){
        data?.let{
            try {
                fragment.mBinding.weather.visibility = View.VISIBLE

                val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                var weatherLayoutParams = fragment.mBinding.weather.layoutParams as ConstraintLayout.LayoutParams

                // When floating, the weather's top aligns with the switch's top; otherwise it sits
                // below the switch. Start edges align in both cases.
                if(fragment.isFloating){
                    weatherLayoutParams.topToTop = fragment.mBinding.switchTarget.id
                    weatherLayoutParams.startToStart = fragment.mBinding.switchTarget.id
                }
                else{
                    weatherLayoutParams.topToBottom = fragment.mBinding.switchTarget.id
                    weatherLayoutParams.startToStart = fragment.mBinding.switchTarget.id
                }

                // The params are assigned back so the view re-lays out with the changed
                // constraints.
                fragment.mBinding.weather.layoutParams = weatherLayoutParams

                // The view is built with the application context, and nothing is added once the
                // fragment is detached. Existing children of the container are not removed first.
                fragment.activity?.applicationContext?.let { context ->
                    val view = CommonUtility.createWeatherView(context, it, true) {}
                    fragment.mBinding.weather.addView(view, params)
                }
            }
            catch(e: Exception){}
        }
    }
}
