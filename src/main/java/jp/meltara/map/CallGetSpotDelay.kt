/*
 * Waits one second, then sets MapFragment's isInit and isIgnoreStation flags.
 */
package jp.meltara.map

import kotlinx.coroutines.delay

suspend fun CallGetSpotDelay() {
    delay(1000)
    MapFragment.isInit = true
    MapFragment.isIgnoreStation = true
}
