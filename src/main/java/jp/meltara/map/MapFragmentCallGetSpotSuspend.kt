/*
 * Applies one spot-list response to the map fragment's state and views. While a selection is
 * pending in non-floating mode (mSelectedCd set), it only copies favorite type and memo flag onto
 * matching entries and then clears the selection. Otherwise, a response carrying a center point,
 * unless isSkip is set, triggers a fetch around that point and this response is dropped. In every
 * other case, each complete spot becomes a MarkerData: in list mode it is appended and counted in
 * mOffset, and in map mode it is merged into mTargetList, with a marker added only for unseen ids.
 * It ends with list or carousel updates, and with isDistanceCheck it selects the marker nearest
 * the map center.
 */
package jp.meltara.map

import android.view.View.VISIBLE
import com.google.android.gms.maps.model.LatLng
import jp.meltara.R
import jp.meltara.api.SpotListResult
import jp.meltara.common.FavoriteType
import jp.meltara.common.TargetType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun MapFragment.callGetSpotSuspend(data: SpotListResult?, isSkip: Boolean, isList: Boolean, isDistanceCheck: Boolean) {
    dismissProgress()

    // No markers are added on this path, and clearing mSelectedCd sends the next response through
    // the normal path below.
    if (!isFloating && mSelectedCd != null) {
        data?.info?.list?.forEach { result->
            val type = when (result.favorite_type) {
                1 -> FavoriteType.TEMP
                2 -> FavoriteType.WANT
                3 -> FavoriteType.WENT
                else -> FavoriteType.NOT
            }
            mTargetList.forEach {
                if (it.id == result.spot_cd) {
                    it.favoriteType = type
                    it.memo_f = result.memo_f

                    mBinding.carousel.adapter?.notifyDataSetChanged()
                }
            }
            // List rows are replaced by index through the adapter, then the whole list is notified
            // once per response entry.
            mListTargetList.forEachIndexed { index, map ->
                if (map.id == result.spot_cd) {
                    map.favoriteType = type

                    val adapter = mBinding.targetList.adapter as? TargetListAdapter
                    adapter?.updateItemList(index, map)
                }
            }

            mBinding.targetList.adapter?.notifyDataSetChanged()
        }

        mSelectedCd = null
        return
    }

    if (data != null ){
        //データの中央値に移動＆再取得
        if (!isFloating && data.info?.lat_center != null && data.info?.lon_center != null && !isSkip) {
            // Fetches around the response's center and moves the camera there; the return below
            // discards the rest of this response.
            callGetSpot(true, false, LatLng(data.info?.lat_center!!, data.info?.lon_center!!))
            MapFragment.isInit = false
            moveTo(data.info?.lat_center!!, data.info?.lon_center!!)

            // CallGetSpotDelay runs in a new main-thread scope that is not tied to this coroutine.
            CoroutineScope(Dispatchers.Main).launch { CallGetSpotDelay() }
            return
        }

        if (isList) {
            // A null all_count shows as 0; %,d adds grouping separators, so 12345 shows as 12,345
            // in a comma-grouping locale.
            mHitCount = data.info?.all_count ?: 0
            mBinding.count.text = getActivity()?.getString(R.string.map_spot_count, String.format("%,d", mHitCount))
        }

        data.info?.list?.forEach { result->
            if (result.spot_cd == null || result.lat == null || result.lon == null) {
                // Entries lacking an id or coordinates create no marker and do not advance
                // mOffset.
                return@forEach
            }

            val station = result.station?.firstOrNull()
            val type = when (result.favorite_type) {
                1 -> FavoriteType.TEMP
                2 -> FavoriteType.WANT
                3 -> FavoriteType.WENT
                else -> FavoriteType.NOT
            }

            val map = MarkerData(
                TargetType.SPOT, type, result.spot_cd, result.spot_id, result.spot_name, result.image_url,
                result.lat, result.lon, result.open_time, station?.station_cd, station?.station_name, station?.walk_min,
                result.coupon_f, result.ticket_f, result.memo_f
            )

            if (isList) {
                mListTargetList.add(map)
                // mOffset counts list rows received so far, and it is the emptiness test used
                // after the loop.
                mOffset++
            } else {
                // An id already in mTargetList is updated in place instead of getting a second
                // entry and marker.
                var isExists = false
                mTargetList.forEach {
                    if (it.id == result.spot_cd) {
                        isExists = true
                        it.favoriteType = type
                        it.memo_f = result.memo_f
                    }
                }

                if (!isExists) {
                    mTargetList.add(map)
                    addMarker(result.lat, result.lon, result.spot_cd, R.drawable.ic_marker_off)
                }
            }
        }
    }

    val noResultMsg = getActivity()?.getString(R.string.no_result) ?: ""
    if (isList) {
        isLoading = false
        // When no rows have been received, the toast is shown and setList is not called.
        if (mOffset == 0) {
            showToast(noResultMsg)
            return
        }
        setList()
    } else {
        setCarousel()
        if (mTargetList.isEmpty()) {
            showToast(noResultMsg)
        } else if (isFloating) {
            mBinding.carousel.visibility = VISIBLE
            if (mTargetList[0].lat != null && mTargetList[0].lon != null) {
                moveTo(mTargetList[0].lat!!, mTargetList[0].lon!!)
            }
            mFloatingCallback?.invoke(mTargetList[0].name ?: "")
            selectMarker(mTargetList[0].id)

            setWeatherView(mTargetList[0].lat, mTargetList[0].lon)
        } else if (isSkip) {
            mBinding.carousel.visibility = VISIBLE
            selectMarker(mTargetList[0].id)
        }

        if (!isDistanceCheck) {
            return
        }

        // A linear scan keeps the entry closest to the map center; entries without coordinates are
        // ignored, and on equal distances the first entry wins.
        val center = getCenter() ?: return

        var minDistance: Double? = null
        var minData: MarkerData? = null
        mTargetList.forEach {
            if (it.lat != null && it.lon != null) {
                val distance = distance(center.latitude, center.longitude, it.lat, it.lon)
                if (minDistance == null || distance < minDistance!!) {
                    minDistance = distance
                    minData = it
                }
            }
        }

        if (minData == null) {
            return
        }

        // A one-second pause runs under the progress indicator; if the delay throws, for example
        // on cancellation, the method returns without selecting.
        try {
            showProgress()
            delay(1000)
        } catch (ignore: Exception) {
            return
        }

        try {
            // The tag is stored before selecting, so the page listener sees the same tag, selects
            // without moving the camera, and then clears it.
            mSkipTargetTag = minData?.id
            mBinding.carousel.visibility = VISIBLE
            selectMarker(minData!!.id, isMove = false)

            dismissProgress()
        } catch (ignore: Exception) {
        }
    }

}
