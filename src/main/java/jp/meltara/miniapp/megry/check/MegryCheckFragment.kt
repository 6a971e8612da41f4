/*
 * Shows the selected stamp rally's check points on a map, with a looping carousel of cards kept in
 * step with the markers. On the first resume in the check tab, it waits briefly and then picks a
 * position: the one-time initial center if one is set, otherwise a fresh location fix. It then
 * requests the check-point list for that position. The response sets the header, stamp counts and
 * join state, creates marker bitmaps one after another (caching large images per spot id),
 * rebuilds the carousel and fits the camera to all points. mSelectedId, selectItem and
 * selectMarker keep the carousel page and the highlighted marker in agreement. isInitLoad blocks a
 * second load while one is running and is cleared when a load finishes or is abandoned.
 */
package jp.meltara.miniapp.megry.check

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager.widget.ViewPager

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

import jp.meltara.R
import jp.meltara.api.CheckPointData
import jp.meltara.api.StamprallyModel
import jp.meltara.base.BaseActivity
import jp.meltara.base.BaseMapFragment
import jp.meltara.common.CommonUtility
import jp.meltara.common.LocationManager
import jp.meltara.databinding.MegryFragmentCheckBinding
import jp.meltara.miniapp.common.MiniAppBaseActivity
import jp.meltara.miniapp.megry.common.MegryCommonUtility
import jp.meltara.miniapp.megry.home.MegryHomeActivity

import kotlin.coroutines.resume

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class MegryCheckFragment : BaseMapFragment() {
    /**
     * Set in onCreateView and nulled in onDestroyView; mBinding throws if it is read outside that
     * window, for example from a callback that arrives after the view is gone.
     */
    private var _mBinding: MegryFragmentCheckBinding? = null
    private val mBinding get() = _mBinding!!

    /**
     * Check points from the last successful response, in response order; item i appears on
     * carousel page i + 1, because pages 0 and size + 1 are looping padding pages.
     */
    private val mTargetList: MutableList<CheckPointData> = mutableListOf()
    /**
     * Spot id of the selected check point. It survives reloads, so a spot that is still in the new
     * list stays selected; otherwise the first item of the list is selected.
     */
    var mSelectedId: Int? = null

    /**
     * isJoin, mStampGetRange and mOpenStatus are copied from each successful response and passed
     * to LoopPagerAdapter; 50 and 0 are used when the response omits them.
     */
    private var isJoin = false
    private var mStampGetRange: Int = 50
    private var mOpenStatus: Int = 0

    /**
     * True from the start of a first load until it finishes or is abandoned; onResume starts
     * nothing while it is set.
     */
    var isInitLoad = false
    /**
     * When the next selected carousel page has this tag, selectMarker is told not to move the
     * camera; it is cleared after every page selection.
     */
    var mSkipTargetTag: String? = null

    // Large marker images cached per spot id
    private val mMarkerBitmapMap: MutableMap<Int, Bitmap?> = mutableMapOf()

    /**
     * Holds the listener that setCarousel added, so the next rebuild can remove it first and
     * listeners do not pile up on the same ViewPager.
     */
    private var mPageChangeListener: ViewPager.OnPageChangeListener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _mBinding = MegryFragmentCheckBinding.inflate(inflater)

        // The stamp counter stays hidden until a response reports join_f == 1.
        mBinding.stampInfo.visibility = View.GONE

        mBinding.btnCurrent.setOnClickListener { onCurrent(it) }
        mBinding.btnList.setOnClickListener { onList(it) }

        // Close ends the whole host activity, not just this screen.
        mBinding.close.setOnClickListener {
            activity?.finish()
        }

        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(mBinding.map) {
            // The MapView needs its lifecycle forwarded from here; getMapAsync hands the map to
            // this fragment's callback, and mMapView is kept for the width and height used when
            // fitting the camera.
            onCreate(savedInstanceState)
            getMapAsync(this@MegryCheckFragment)
            mMapView = this
        }
    }

    override fun onResume() {
        super.onResume()
        // Only the first resume, or a resume after the previous load ended, starts a load.
        if (!isInitLoad) {
            isInitLoad = true

            // When a rally is selected, its id is added to the screen-view name.
            if (MegryHomeActivity.selected_stamprally_id != null) {
                (activity as? BaseActivity)?.logScreenView("megry_map_" + MegryHomeActivity.selected_stamprally_id)
            } else {
                (activity as? BaseActivity)?.logScreenView("megry_map")
            }

            // After a QR stamp completes, the map is skipped: the home tab is switched to the
            // stamp screen and the app returns home. isInitLoad is cleared so that a later resume
            // can load again.
            if(MegryHomeActivity.isStampQrComplete) {
                MegryHomeActivity.tabResId = R.id.megry_nav_stamp

                val activity = activity as? MiniAppBaseActivity
                activity?.backToHome()
                isInitLoad = false
            } else if (MegryHomeActivity.tabResId == R.id.megry_nav_check || MegryHomeActivity.tabResId == -1) {
                // Before the data arrives, the map shows the last center, or a current-position
                // marker at the initial center.
                if (mLastCenter != null) {
                    val lat = mLastCenter!!
                    moveTo(lat.latitude, lat.longitude)
                } else if (mInitCenter != null) {
                    val lat = mInitCenter!!
                    addMarker(lat.latitude, lat.longitude, "current")
                }

                CoroutineScope(Dispatchers.Main).launch {
                    showProgress()

                    // After the 500 ms pause the tab is checked again, because the user may have
                    // switched away; in that case the load is abandoned and the progress indicator
                    // is dismissed.
                    delay(500)

                    if (MegryHomeActivity.tabResId == R.id.megry_nav_check || MegryHomeActivity.tabResId == -1) {
                        // Old markers and targets are cleared so that the reload starts from an
                        // empty map.
                        clearAllMarker()
                        mTargetList.clear()

                        setCurrentLocation()
                    } else {
                        isInitLoad = false
                        dismissProgress()
                    }
                }
            } else {
                isInitLoad = false
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _mBinding = null
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Tapping the current-position marker does nothing; any other tap shows the carousel and moves
     * it to the card with that spot id.
     */
    override fun onTapMarker(id: String, tag: String) {
        if (tag != "current") {
            mBinding.carousel.visibility = View.VISIBLE
            selectItem(tag)
        }
    }

    /**
     * Unlike onResume, this does not check or set isInitLoad, so it can run while another load is
     * in progress.
     */
    fun reload() {
        showProgress()

        setCurrentLocation()
    }

    fun setCurrentLocation() {
        // Abandons the load if the check tab is no longer showing.
        if (MegryHomeActivity.tabResId != R.id.megry_nav_check && MegryHomeActivity.tabResId != -1) {
            isInitLoad = false
            dismissProgress()
            return
        }

        // A pending initial center takes priority over a fresh location fix. It is saved as the
        // last location and then consumed, so later calls ask for a new fix.
        if (mInitCenter != null) {
            try {
                val lat = mInitCenter!!
                activity?.let {
                    CommonUtility.saveLastLocation(it.applicationContext, lat)
                }
                mInitCenter = null

                moveTo(lat.latitude, lat.longitude)
                // All markers are removed, including the current-position one, before a new one is
                // drawn at the consumed center.
                clearAllMarkerWithCurrent()

                CoroutineScope(Dispatchers.Main).launch {
                    addMarker(lat.latitude, lat.longitude, "current")
                    callGetCheckPointList(lat.latitude, lat.longitude)
                }
            } catch (ex: Exception) {
                isInitLoad = false
                dismissProgress()
            }
        } else {
            // When the fix is null, or drawing its marker throws, control falls through to the
            // request below without coordinates.
            MegryCommonUtility.getLocation(activity as? BaseActivity) { loc ->
                loc?.apply {
                    try {
                        clearMarker("current")

                        val lat = loc.latitude
                        val lon = loc.longitude

                        addMarker(lat, lon, "current", R.drawable.ic_current_position)

                        CoroutineScope(Dispatchers.Main).launch {
                            callGetCheckPointList(lat, lon)
                        }

                        // Returning here skips the request without coordinates after a fix has
                        // been used.
                        return@getLocation
                    } catch (ex: Exception) {

                    }
                }

                callGetCheckPointList()
            }
        }
    }

    /**
     * Null lat and lon send the request without a position. The body runs on the main looper; it
     * stops if the fragment has no context or no rally is selected.
     */
    fun callGetCheckPointList(lat: Double? = null, lon: Double? = null) {
        Handler(Looper.getMainLooper()).post {
            if (context == null) {
                isInitLoad = false
                dismissProgress()
                return@post
            }

            if (MegryHomeActivity.selected_stamprally_id == null) {
                isInitLoad = false
                dismissProgress()
                return@post
            }

            showProgress()

            mBinding.stampInfo.visibility = View.GONE

            // The callback switches to the main thread before touching views; every branch below
            // ends by clearing isInitLoad and dismissing the progress indicator.
            StamprallyModel.getInstance().getCheckPointList(
                requireContext(), MegryHomeActivity.selected_stamprally_id ?: 0, lat, lon
            ) { data, error ->
                GlobalScope.launch(Dispatchers.Main) {
                    try {
                        val info = data?.info
                        // The header and stamp counts are updated from info even when the response
                        // also carries an error.
                        mBinding.headerTitle.text = info?.stamprally_name

                        if (info?.join_f == 1) {
                            mBinding.stampCount.text = info?.acquired_stamp_count?.toString()
                                ?: getString(R.string.megry_stamp_unknown)
                            mBinding.stampCountMax.text = info?.all_stamp_count?.toString()
                                ?: getString(R.string.megry_stamp_unknown)

                            mBinding.stampInfo.visibility = View.VISIBLE
                        } else {
                            mBinding.stampInfo.visibility = View.GONE
                        }

                        // Success means a response arrived whose error field is null or empty.
                        if (data != null && data.error.isNullOrEmpty()) {
                            clearAllMarker()
                            mTargetList.clear()

                            isJoin = info?.join_f == 1
                            mStampGetRange = info?.stamp_get_range ?: 50
                            mOpenStatus = info?.open_status ?: 0

                            // Bounds enclosing all check points
                            var minLat: Double? = null
                            var minLon: Double? = null
                            var maxLat: Double? = null
                            var maxLon: Double? = null
                            var last: CheckPointData? = null
                            // Usable width is the map width minus 64 dp; it stays null until
                            // mMapView has been set.
                            val mapWidth = mMapView?.let {
                                it.width - CommonUtility.dpToPx(64, requireContext()).toInt()
                            }
                            val mapHeight = mMapView?.height
                            info?.list?.takeIf { it.isNotEmpty() }?.apply {
                                for (item in this) {
                                    // last is only set when the previously selected spot appears
                                    // in the new list.
                                    if (mSelectedId != null && mSelectedId == item.t_stamprally_spot_id) {
                                        last = item
                                    }

                                    // 999.9 and 0.0 are starting values for the minimum and
                                    // maximum; for points at lat 35.6 and 35.7, minLat ends as
                                    // 35.6 and maxLat as 35.7.
                                    if (item.lat < (minLat ?: 999.9)) {
                                        minLat = item.lat
                                    }
                                    if (item.lon < (minLon ?: 999.9)) {
                                        minLon = item.lon
                                    }
                                    if (item.lat > (maxLat ?: 0.0)) {
                                        maxLat = item.lat
                                    }
                                    if (item.lon > (maxLon ?: 0.0)) {
                                        maxLon = item.lon
                                    }
                                }

                                // The previously selected spot is no longer in the list
                                if (last == null) {
                                    mSelectedId = null
                                }

                                // In the second pass, the first item becomes selected if nothing
                                // is selected; each marker bitmap is awaited before the next item
                                // is handled, so markers are added in list order.
                                for (item in this) {
                                    if (mSelectedId == null) {
                                        mSelectedId = item.t_stamprally_spot_id
                                    }

                                    mTargetList.add(item)

                                    val isSelect =
                                        mSelectedId != null && mSelectedId == item.t_stamprally_spot_id
                                    doCreateMarkerBitmap(item, isSelect)
                                }
                            }

                            // The carousel is rebuilt only after mTargetList is fully filled,
                            // since the adapter receives the list itself.
                            setCarousel()

                            // The camera is fitted only when at least one point exists and the map
                            // size is known.
                            if (minLat != null && minLon != null && maxLat != null && maxLon != null && mapWidth != null && mapHeight != null) {
                                // Fit the camera to the check points, leaving room for the overlays
                                GlobalScope.launch(Dispatchers.Main) {
                                    val bounds = LatLngBounds(
                                        LatLng(minLat!!, minLon!!), LatLng(maxLat!!, maxLon!!)
                                    )

                                    // Space is left for the overlays. For example, with a map 1800
                                    // px high, stamp info 150 px, carousel 400 px and 200 dp = 600
                                    // px, the bounds are fitted into 650 px.
                                    val height = mapHeight!! - (mBinding.stampInfo.height +
                                            mBinding.carousel.height +
                                            CommonUtility.dpToPx(200, requireContext()).toInt())
                                    delay(200)
                                    mMap?.moveCamera(
                                        CameraUpdateFactory.newLatLngBounds(
                                            bounds, mapWidth!!, height, 0
                                        )
                                    )

                                    // The zoom that results from the fit is saved;
                                    // zoomSelectMarker reads it back with getLastZoom.
                                    mMap?.cameraPosition?.zoom?.let { zoom ->
                                        context?.let { CommonUtility.saveLastZoom(it, zoom) }
                                    }
                                }
                            }

                            // Progress is dismissed without waiting for the camera coroutine
                            // above.
                            isInitLoad = false
                            dismissProgress()

                            // An empty list shows a no-result toast and clears the selection.
                            if (mTargetList.isEmpty()) {
                                val message = activity?.getString(R.string.no_result) ?: ""
                                showToast(message)

                                mSelectedId = null
                            }

                            return@launch
                        } else if (!data?.error.isNullOrEmpty()) {
                            isInitLoad = false
                            dismissProgress()

                            showErrorMessage(data?.error!!)
                            return@launch
                        }

                        // Reached only when no response arrived and there was no error text.
                        isInitLoad = false
                        dismissProgress()

                        showMessage(getString(R.string.other_error))
                    } catch (ex: Exception) {
                        isInitLoad = false
                        // Any exception while handling the response ends the load with a forced
                        // dismiss.
                        forceDismissProgress()
                    }
                }
            }
        }
    }

    /**
     * Runs createMarkerBitmap on the Default dispatcher and suspends the caller until it finishes.
     */
    suspend fun doCreateMarkerBitmap(checkPointData: CheckPointData, isSelect: Boolean) {
        GlobalScope.async(Dispatchers.Default) {
            createMarkerBitmap(checkPointData, isSelect)
        }.await()
    }

    /**
     * Turns the utility's callback into a suspend call. A cached large bitmap is re-rendered for
     * the selection and acquired state; otherwise the image is loaded from main_image_url and its
     * large version is cached by spot id. The marker is added on the main looper, and the result
     * is always true.
     */
    suspend fun createMarkerBitmap(checkPointData: CheckPointData, isSelect: Boolean): Boolean {
        return suspendCancellableCoroutine { continuation ->
            var bitmap = mMarkerBitmapMap.get(checkPointData.t_stamprally_spot_id)
            if (bitmap != null) {
                MegryCommonUtility.createMarkerBitmap(
                    requireContext(), bitmap,
                    isSelect,
                    checkPointData.acquired_f == 1
                ) {
                    Handler(Looper.getMainLooper()).post {
                        addBitmapMarker(
                            checkPointData.lat,
                            checkPointData.lon,
                            checkPointData.t_stamprally_spot_id.toString(),
                            it,
                            true
                        )
                    }

                    // The isActive check avoids resuming a coroutine that has been cancelled or
                    // already resumed.
                    if (continuation.isActive)
                        continuation.resume(true)
                }
            } else {
                MegryCommonUtility.createMarkerBitmap(
                    requireContext(),
                    checkPointData.main_image_url,
                    isSelect,
                    checkPointData.acquired_f == 1
                ) { miniBitmap, largeBitmap ->
                    mMarkerBitmapMap.put(checkPointData.t_stamprally_spot_id, largeBitmap)

                    Handler(Looper.getMainLooper()).post {
                        addBitmapMarker(
                            checkPointData.lat,
                            checkPointData.lon,
                            checkPointData.t_stamprally_spot_id.toString(),
                            miniBitmap,
                            false
                        )
                    }

                    if (continuation.isActive)
                        continuation.resume(true)
                }
            }
        }
    }

    private fun setCarousel() {
        try {
            // An empty list hides the carousel, but the adapter is still rebuilt.
            if (mTargetList.isEmpty()) {
                mBinding.carousel.visibility = View.GONE
            }

            with(mBinding) {
                // The old adapter is detached before the new one is attached.
                carousel.adapter = null
                val adapter = LoopPagerAdapter(
                    activity as BaseActivity,
                    this@MegryCheckFragment,
                    mTargetList,
                    isJoin,
                    mStampGetRange,
                    mOpenStatus
                ) {
                    // The adapter calls this back to clear mLastCenter, so the next resume does
                    // not restore the old center.
                    mLastCenter = null
                }
                carousel.adapter = adapter

                // Once scrolling settles on a padding page, jump to the matching real page
                var realPosition = -1
                // Removes the listener from the previous rebuild before adding a new one.
                mPageChangeListener?.let { carousel.removeOnPageChangeListener(it) }
                val listener = object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {
                        // The jump to the real page waits until scrolling is idle so that the
                        // swipe animation can finish; the jump is not animated and fires
                        // onPageSelected again with the real page.
                        if (state == ViewPager.SCROLL_STATE_IDLE) {
                            if (realPosition >= 0) {
                                carousel.setCurrentItem(realPosition, false)
                                realPosition = -1
                            }
                        }
                    }

                    override fun onPageScrolled(
                        position: Int, positionOffset: Float, positionOffsetPixels: Int
                    ) {
                    }

                    // With 3 real items, the pages are 0 to 4: landing on 0 schedules a jump to
                    // page 3, and landing on 4 schedules a jump to page 1.
                    override fun onPageSelected(position: Int) {
                        if (position == 0) {
                            realPosition = (carousel.adapter as LoopPagerAdapter).getRealCount()
                        } else if (position == (carousel.adapter as LoopPagerAdapter).getRealCount() + 1) {
                            realPosition = 1
                        }

                        // While the carousel is hidden, page changes leave the markers unchanged.
                        if (mBinding.carousel.visibility == View.VISIBLE) {
                            val item = mTargetList.get(
                                (carousel.adapter as LoopPagerAdapter).getRealPosition(
                                    position
                                )
                            )
                            val tag = item.t_stamprally_spot_id.toString()
                            selectMarker(tag, false, mSkipTargetTag != tag)
                            mSkipTargetTag = null
                        }
                    }
                }
                mPageChangeListener = listener
                carousel.addOnPageChangeListener(listener)
            }

            // Restores the selection after the rebuild; a null id falls back to the first card.
            selectItem(mSelectedId?.toString())
        } catch (ex: Exception) {

        }
    }

    /**
     * Searches linearly for the spot id and shows item i - 1 on page i; notifyDataSetChanged
     * redraws the cards.
     */
    private fun selectItem(tag: String? = null) {
        val lastIndex = mTargetList.size
        for (i in 1..lastIndex) {
            if (mTargetList.get(i - 1).t_stamprally_spot_id.toString() == tag) {
                mBinding.carousel.currentItem = i
                mBinding.carousel.adapter?.notifyDataSetChanged()
                return
            }
        }

        // No match: fall back to the first item
        if (mTargetList.size > 0) {
            // Page 1 holds the first real item.
            mBinding.carousel.currentItem = 1
            mBinding.carousel.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Walks every marker: the marker with a matching tag gets zIndex 10 and all others 1. Its
     * position in mMarkerList plus one is used as the carousel page. The result is true when any
     * marker matched.
     */
    private fun selectMarker(tag: String, isSetCarousel: Boolean = true, isMove: Boolean = true): Boolean {
        var result = false

        var index = 0
        for (item in mMarkerList) {
            var isSelect = false
            if (item.tag == tag) {
                item.zIndex = 10f
                isSelect = true
                if (isMove) {
                    zoomSelectMarker(item)
                }
                if (isSetCarousel) {
                    mBinding.carousel.setCurrentItem(index + 1, true)
                }

                // The selection is stored as the numeric spot id parsed from the tag.
                mSelectedId = tag.toInt()

                result = true
            } else {
                item.zIndex = 1f
                isSelect = false
            }
            index++

            if (tag != "current") {
                for (cp in mTargetList) {
                    val cp_tag = item.tag.toString().toInt()
                    if (cp_tag == cp.t_stamprally_spot_id) {
                        // Redraw the marker icon with its new selection state
                        var bitmap = mMarkerBitmapMap.get(cp_tag)
                        if (bitmap != null) {
                            MegryCommonUtility.createMarkerBitmap(
                                requireContext(),
                                bitmap,
                                isSelect,
                                cp.acquired_f == 1
                            ) {
                                if (it != null)
                                    changeMarkerIcon(item.tag.toString(), it)
                            }
                        } else {
                            MegryCommonUtility.createMarkerBitmap(
                                requireContext(),
                                cp.main_image_url,
                                isSelect,
                                cp.acquired_f == 1
                            ) { miniBitmap, largeBitmap ->
                                mMarkerBitmapMap.put(cp.t_stamprally_spot_id, largeBitmap)
                                if (miniBitmap != null)
                                    changeMarkerIcon(item.tag.toString(), miniBitmap)
                            }
                        }
                    }
                }
            }
        }

        return result
    }

    /**
     * Centers the point at the last saved zoom without animation, and does nothing when the
     * fragment has no context.
     */
    fun zoomSelectMarker(checkPointData: CheckPointData) {
        context?.apply {
            val zoom = CommonUtility.getLastZoom(requireContext())

            mMap?.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(checkPointData.lat, checkPointData.lon), zoom
                )
            )
        }
    }

    /**
     * Needs both location permission and enabled location; the progress indicator is dismissed
     * whether or not a fix arrives.
     */
    private fun onCurrent(view: View) {
        if (LocationManager.checkPermission(activity as BaseActivity) && LocationManager.isLocationEnabled(
                activity as BaseActivity
            )
        ) {
            showProgress()

            MegryCommonUtility.getLocation(activity as? BaseActivity) { loc ->
                loc?.apply {
                    try {
                        clearMarker("current")

                        val lat = loc.latitude
                        val lon = loc.longitude

                        addMarker(lat, lon, "current", R.drawable.ic_current_position)
                        moveTo(lat, lon)
                    } catch (ex: Exception) {

                    }
                }

                dismissProgress()
            }
        } else {
            // Location is unavailable: offer to open the system location settings
            showConfirm(
                getString(R.string.megry_map_gps_off_msg),
                getString(R.string.megry_button_setting),
                getString(R.string.cancel)
            ) {
                // Opens the system location settings only if the user confirms.
                if (it) {
                    MegryCommonUtility.showLocationSystemSetting(activity as BaseActivity)
                }
            }
        }
    }

    /**
     * Clears mLastCenter so that coming back does not restore the old center, then navigates to
     * the list screen through the nav host's controller.
     */
    private fun onList(view: View) {
        mLastCenter = null

        activity?.apply {
            supportFragmentManager.findFragmentById(R.id.megry_nav_host_fragment)?.apply {
                val navHostFragment = this as? NavHostFragment
                val navController = navHostFragment?.navController
                navController?.navigate(R.id.action_megry_nav_check_to_megry_nav_check_list)
            }
        }
    }

    /**
     * Returns a fixed zoom of 16 to the base map fragment.
     */
    override fun getZoomValue(): Float {
        return 16f
    }

    /**
     * Center changes are ignored here.
     */
    override fun onMoveCenterPosition(latitude: Double, longitude: Double, zoom: Float) {
    }
}
