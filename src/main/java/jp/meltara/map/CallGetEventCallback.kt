/*
 * Processes the result of an event-list request for MapFragment on the main dispatcher, updating
 * the fragment's shared target lists, markers, carousel and list views. There are three paths.
 * With mSelectedCd set on a non-floating map, known targets are only refreshed in place. With a
 * center in the response and isSkip false, a new request is issued at that center instead.
 * Otherwise items are appended to mListTargetList in list mode, or to mTargetList with markers. An
 * optional distance check then selects the target nearest the map center after a one-second pause.
 */
package jp.meltara.map

import android.view.View
import com.google.android.gms.maps.model.LatLng
import jp.meltara.R
import jp.meltara.api.Error
import jp.meltara.api.EventListResult
import jp.meltara.common.FavoriteType
import jp.meltara.common.TargetType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Invoked with the parsed result and an error list. The isSkip, isList and isDistanceCheck flags
 * are fixed per request and choose the branches below.
 */
class CallGetEventCallback(
    private val fragment: MapFragment,
    private val isSkip: Boolean,
    private val isList: Boolean,
    private val isDistanceCheck: Boolean,
) : Function2<EventListResult?, List<Error>?, Unit> {

    override fun invoke(
        result: EventListResult?,
        errors: List<Error>?,
    ) {
        // Fragment state and views are touched only inside this coroutine on the main dispatcher.
        GlobalScope.launch(Dispatchers.Main) {
            fragment.dismissProgress()
            // Only the favorite type and memo flag of existing entries change on this path; no
            // marker or row is added. Clearing mSelectedCd afterwards lets the next result take
            // the normal path.
            if (fragment.isFloating == false && fragment.mSelectedCd != null) {
                if (result?.info?.list != null) {
                    for (item in result.info!!.list!!) {

                        // Numeric favorite_type maps 1 to TEMP, 2 to WANT and 3 to WENT; any other
                        // value becomes NOT.
                        val mFavoriteType = when (item.favorite_type) {
                            1 -> FavoriteType.TEMP
                            2 -> FavoriteType.WANT
                            3 -> FavoriteType.WENT
                            else -> FavoriteType.NOT
                        }
                        for (target in fragment.mTargetList) {
                            if (target.id == item.event_cd) {
                                target.favoriteType = mFavoriteType

                            }
                        }
                        fragment.mBinding.carousel.adapter?.notifyDataSetChanged()
                        // aCount is the row position in mListTargetList passed to updateItemList.
                        // It increments for every entry, matched or not.
                        var aCount = 0
                        for (target in fragment.mListTargetList) {
                            if (target.id == item.event_cd) {
                                target.favoriteType = mFavoriteType
                                target.memo_f = item.memo_f
                                (fragment.mBinding.targetList.adapter as? TargetListAdapter)?.updateItemList(
                                    aCount,
                                    target
                                )
                            }
                            aCount++
                        }
                        fragment.mBinding.targetList.adapter?.notifyDataSetChanged()
                    }
                }
                fragment.mSelectedCd = null
                return@launch
            }

            result?.let {
                // The items of this response are not used on this path. A new request goes out at
                // the returned center, the map moves there, and the rest of the callback is
                // skipped.
                if (fragment.isFloating == false && it.info?.lat_center != null && it.info!!.lon_center != null && !isSkip) {
                    fragment!!.callGetEvent(
                        true,
                        false,
                        LatLng(
                            it.info!!.lat_center!!,
                            it.info!!.lon_center!!
                        )
                    )
                    // isInit stays false until CallGetSpotDelay sets it back to true one second
                    // later, together with isIgnoreStation.
                    MapFragment.isInit = false
                    fragment.moveTo(it.info!!.lat_center!!, it.info!!.lon_center!!)

                    // The delay runs in its own scope, so this coroutine returns without waiting
                    // for it.
                    CoroutineScope(Dispatchers.Main).launch {
                        CallGetSpotDelay()
                    }
                    return@launch
                }

                if (isList == true) {
                    // A missing all_count becomes 0. The count is shown with grouping separators
                    // for the default locale, e.g. 12345 as 12,345.
                    fragment!!.mHitCount = it.info?.all_count ?: 0
                    fragment.mBinding.count.text =
                        fragment.activity?.getString(
                            R.string.map_event_count,
                            String.format("%,d", fragment.mHitCount)
                        )
                }
                if (it.info?.list != null) {
                    for (item in it.info!!.list!!) {
                        // Items lacking event_cd, lat or lon are skipped, so they get neither a
                        // marker nor a list row.
                        if (item.event_cd != null && item.lat != null && item.lon != null) {
                            // Only the first station is used; a null or empty station list leaves
                            // the station fields null.
                            val mStation = if (item.station != null) item.station!!.firstOrNull() else null
                            val mFavoriteType: FavoriteType = when (item.favorite_type) {
                                1 -> FavoriteType.TEMP
                                2 -> FavoriteType.WANT
                                3 -> FavoriteType.WENT
                                else -> FavoriteType.NOT
                            }
                            val mNew = MarkerData(
                                TargetType.EVENT,
                                mFavoriteType,
                                item.event_cd,
                                item.event_id,
                                item.event_name,
                                item.image_url,
                                item.lat,
                                item.lon,
                                item.open_date,
                                mStation?.station_cd,
                                mStation?.station_name,
                                mStation?.walk_min,
                                item.coupon_f,
                                item.ticket_f,
                                item.memo_f,
                            )
                            // mOffset grows by one per appended row and is compared with 0 below
                            // to decide on the no-result toast.
                            if (isList) {
                                fragment.mListTargetList.add(mNew)
                                fragment.mOffset++
                            } else {
                                // Targets whose id already appears in mTargetList are updated
                                // instead of added. This also covers an event_cd repeated within
                                // the same response, so no second marker is created.
                                var isContain = false
                                for (target in fragment.mTargetList) {
                                    if (target.id == item.event_cd) {
                                        target.favoriteType = mFavoriteType
                                        target.memo_f = item.memo_f
                                        isContain = true
                                    }
                                }
                                if (!isContain) {
                                    fragment.mTargetList.add(mNew)
                                    fragment.addMarker(
                                        item.lat,
                                        item.lon,
                                        item.event_cd,
                                        R.drawable.ic_marker_off
                                    )
                                }
                            }
                        }
                    }
                }
            }

            // This is also reached when result is null. A list request then still clears isLoading
            // and shows the toast if mOffset is 0.
            if (isList) {
                fragment.isLoading = false
                if (fragment.mOffset == 0) {
                    fragment.showToast(
                        fragment.activity?.getString(R.string.no_result) ?: ""
                    )
                } else {
                    fragment.setList()
                }
                return@launch
            } else {
                // setCarousel runs before the emptiness check, so it is called even when
                // mTargetList is empty.
                fragment.setCarousel()
                if (fragment.mTargetList.isEmpty()) {
                    fragment.showToast(
                        fragment.activity?.getString(R.string.no_result) ?: ""
                    )
                } else {
                    // Floating mode treats the first target as current: the map position, the
                    // floating callback's name, the marker selection and the weather view all use
                    // mTargetList[0].
                    if (fragment.isFloating) {
                        fragment.mBinding.carousel.visibility = View.VISIBLE

                        if (fragment.mTargetList[0].lat != null && fragment.mTargetList[0].lon != null) {
                            fragment.moveTo(
                                fragment.mTargetList[0].lat!!,
                                fragment.mTargetList[0].lon!!
                            )
                        }
                        if (fragment.mFloatingCallback != null) {
                            fragment.mFloatingCallback!!.invoke(fragment.mTargetList[0].name ?: "")
                        }
                        fragment.selectMarker(fragment.mTargetList[0].id)

                        fragment!!.setWeatherView(
                            fragment.mTargetList[0].lat,
                            fragment.mTargetList[0].lon
                        )
                    } else {
                        // スキップ時
                        if (isSkip) {
                            // The skip case shows the carousel and selects the first target
                            // without moving the map here.
                            fragment.mBinding.carousel.visibility = View.VISIBLE
                            fragment.selectMarker(fragment.mTargetList[0].id)
                        }
                    }
                }

            }
            // Without the distance check the callback ends after the list or carousel update.
            if (!isDistanceCheck) {
                return@launch
            }
            // A null center ends the callback without selecting anything.
            val center = fragment.getCenter() ?: return@launch

            // Linear scan for the target nearest the center, skipping entries without coordinates.
            // With a strict comparison the earlier of two equal distances wins.
            var min: Double? = null
            var mTargetId: MarkerData? = null
            for (data in fragment.mTargetList) {
                if (data.lat != null && data.lon != null) {
                    val d = fragment.distance(center.latitude, center.longitude, data.lat, data.lon)
                    if (min == null || d < min) {
                        min = d
                        mTargetId = data
                    }
                }
            }
            // Reached when mTargetList is empty or none of its entries has coordinates.
            if (mTargetId == null) {
                return@launch
            }

            // delay throws if the coroutine is cancelled, which ends the callback before any
            // selection.
            try {
                fragment.showProgress()
                delay(1000)
            } catch (e: Exception) {
                return@launch
            }
            try {
                // The nearest id is stored in mSkipTargetTag before selectMarker is called with
                // isMove false.
                fragment.mSkipTargetTag = mTargetId.id
                fragment.mBinding.carousel.visibility = View.VISIBLE
                fragment.selectMarker(mTargetId.id, isMove = false)
                fragment.dismissProgress()
            } catch (e: Exception) {
            }
        }
    }
}
