/*
 * Starts the initial load: spots when the target type is SPOT, events for any other type.
 */
package jp.meltara.map

import jp.meltara.common.TargetType

internal fun MapFragment.runOnCreateViewLoad() {
    when (getTargetType()) {
        TargetType.SPOT.value -> {
            callGetSpot(false, true)
        }
        else -> {
            callGetEvent(false, true)
        }
    }
}
