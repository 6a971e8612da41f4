/*
 * Adapts the spot-list API callback into a function object: it ignores the errors and hands the
 * result and the three constructor flags to MapFragment.callGetSpotSuspend on the main dispatcher.
 */
package jp.meltara.map

import jp.meltara.api.SpotListResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MapFragmentCallGetSpotCallback(
    private val fragment: MapFragment,
    private val isSkip: Boolean,
    private val isList: Boolean,
    private val isDistanceCheck: Boolean,
) : (SpotListResult?, List<jp.meltara.api.Error>?) -> Unit {

    override fun invoke(data: SpotListResult?, errors: List<jp.meltara.api.Error>?) {
        GlobalScope.launch(Dispatchers.Main) {
            fragment.callGetSpotSuspend(data, isSkip, isList, isDistanceCheck)
        }
    }
}
