/*
 * Drives a map screen that shows spots or events around the map center, switching between the two
 * with a toggle and presenting results as markers, a paging carousel and a bottom-sheet list. The
 * toggle, re-search, current-location, list and condition actions all lead into callGetSpot or
 * callGetEvent. Those build a query map from the companion's shared search conditions, the map
 * center and radius, and paging state, then hand it to a model together with a callback object
 * built from the request flags. In floating mode, entered through setFloating after the view
 * exists, the same requests fetch a single item by code and most controls are hidden. The
 * condition fields live in the companion and are shared with MapSearchFragment, so they outlive
 * instances and are reset together by clearCondition.
 */
package jp.meltara.map

import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import jp.meltara.R
import jp.meltara.api.EventModel
import jp.meltara.api.OpenWeatherModel
import jp.meltara.api.SpotModel
import jp.meltara.base.BaseActivity
import jp.meltara.base.BaseMapFragment
import jp.meltara.common.CommonUtility
import jp.meltara.common.ConditionData
import jp.meltara.common.ConditionType
import jp.meltara.common.LocationManager
import jp.meltara.common.TargetType
import jp.meltara.databinding.FragmentMapBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.sin

class MapFragment : BaseMapFragment() {

    /**
     * Search state kept in the companion outlives any one fragment instance. isInit records
     * whether the first location-based load has been set up, and isIgnoreStation keeps the station
     * condition out of queries.
     */
    companion object {
        var isInit = false
        var mConditionCategory: ConditionData? = null
        var mConditionOther: ConditionData? = null
        var isIgnoreStation = false
        var mKeyword: String? = null
    }

    /**
     * Total hit count; the scroll listener stops requesting further list pages once the list
     * adapter holds at least this many items.
     */
    @JvmField
    var mHitCount = 0
    /**
     * Set in onCreateView; any access through mBinding before that throws, which getTargetType
     * catches.
     */
    private lateinit var _mBinding : FragmentMapBinding
    internal val mBinding: FragmentMapBinding get() = _mBinding
    var mSkipTargetTag: String? = null
    /**
     * mTargetList is passed to the carousel adapter and mListTargetList to the bottom-sheet list
     * adapter; both are cleared on every fresh search.
     */
    internal val mTargetList = mutableListOf<MarkerData>()
    internal val mListTargetList = mutableListOf<MarkerData>()
    private lateinit var mBottomSheetBehavior: BottomSheetBehavior<LinearLayout>
    /**
     * Name of the screen last logged; it is also passed to both adapters.
     */
    var screenId: String = ""

    /**
     * Floating mode is entered only through setFloating; it fetches one item by code and changes
     * which controls and screen logs apply.
     */
    var isFloating = false
    var mFloatingCondition: ConditionData? = null
    var mFloatingCallback: ((String) -> Unit)? = null
    var mSelectedCd: String? = null
    /**
     * Offset sent with list requests; reset to 0 on every fresh search, while map requests always
     * use offset 0.
     */
    @JvmField
    var mOffset: Int = 0
    /**
     * Set when the scroll listener starts a next-page request; while true, reaching the bottom
     * again starts no other request.
     */
    @JvmField
    var isLoading = false
    var mBaseFloatMap: FrameLayout? = null
    /**
     * Kept so setCarousel can detach the previous page listener before attaching a new one.
     */
    private var mCarouselPageListener: MapFragmentCarouselPageListener? = null

    /**
     * Resets every shared search condition, including the selections held by MapSearchFragment, so
     * the next search starts with no category, tag, station or keyword.
     */
    private fun clearCondition(){
        MapFragment.mConditionCategory = null
        MapFragment.mConditionOther = null
        MapSearchFragment.mSelectedTagCd = null
        MapSearchFragment.mSelectedCategory1Cd = null
        MapSearchFragment.mSelectedCategory2Cd = null
        MapSearchFragment.mSelectedKeywordCategory = null
        MapSearchFragment.mSelectedKeywordOther = null
        MapFragment.mKeyword = null
        MapFragment.isIgnoreStation = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The search bar, carousel and re-search button start hidden; they appear only once
        // conditions, a tapped marker or a camera move call for them.
        _mBinding = FragmentMapBinding.inflate(inflater)
        mBinding.searchBar.visibility = View.GONE
        mBinding.carousel.visibility = View.GONE
        mBinding.btnResearch.visibility = View.GONE

        // Checked means spots, unchecked means events; the listener is attached after this, so the
        // initial setting triggers no reload.
        mBinding.switchTarget.isChecked = true

        // Switching between spots and events discards all current results, markers, carousel and
        // list, hides the sheet and detaches its drag callback, then requests the newly selected
        // type and logs its screen.
        mBinding.switchTarget.setOnCheckedChangeListener { _, _ ->
            clearAllMarker()
            mOffset = 0
            mBinding.btnResearch.visibility = View.GONE
            mBinding.targetList.adapter = null
            mTargetList.clear()
            mListTargetList.clear()
            setCarousel()
            setWeatherView()
            mBottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            mBottomSheetBehavior.removeBottomSheetCallback(callback)
            mBinding.targetList.adapter = null

            screenId = if( getTargetType() == TargetType.SPOT.value ) {
                callGetSpot()
                "map_spot"
            } else {
                callGetEvent()
                "map_event"
            }
            (activity as? BaseActivity)?.logScreenView( screenId )
        }

        // 再検索ボタン
        mBinding.btnResearch.setOnClickListener {
            onReload( it )
        }

        // 現在地に戻すボタン
        mBinding.btnCurrent.setOnClickListener {
            onCurrent( it )
        }

        // 一覧ボタン
        mBinding.btnList.setOnClickListener {
            onList( it )
        }

        // The search button starts a new search from empty conditions, while tapping a condition
        // chip or the bar opens the search screen with the current conditions kept.
        mBinding.btnSearch.setOnClickListener {
            clearCondition()
            onSearch( it )
        }

        mBinding.conditionCategory.setOnClickListener {
            onSearch( it )
        }

        mBinding.conditionOther.setOnClickListener {
            onSearch( it )
        }

        mBinding.searchBar.setOnClickListener {
            onSearch( it )
        }

        mBinding.close.setOnClickListener {
            dismissSearchBar()
        }

        // Paging: when the scroll view reaches its bottom (scrollY equals content height minus
        // viewport height) and no page load is running, the next list page is requested. Example:
        // 20 items shown with mHitCount 45 requests more; at 45 items nothing is requested.
        val nestScrollView = mBinding.targetList.parent as NestedScrollView

        nestScrollView.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, _, _, _ ->
            val contentHeight = mBinding.targetNestList.getChildAt(0).measuredHeight
            val scrollHeight = mBinding.targetNestList.height
            if (mBinding.targetNestList.scrollY == contentHeight - scrollHeight && !isLoading) {
                if( (mBinding.targetList.adapter?.itemCount ?: 0) >= mHitCount ) {
                    return@OnScrollChangeListener
                }
                isLoading = true
                // This coroutine runs off the main thread; callGetSpot and callGetEvent post their
                // work to the main looper, so they can be called from here.
                GlobalScope.launch {
                    if( getTargetType() == TargetType.SPOT.value ) {
                        callGetSpot(false, true )
                    } else {
                        callGetEvent(false, true )
                    }
                }
            }
        })

        // The sheet starts hidden; setList opens it.
        mBottomSheetBehavior = BottomSheetBehavior.from(mBinding.bottomSheetLayout)
        mBottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN

        // A pending keyword string of &-separated key=value pairs is consumed here. A position
        // value of the form lat:lng, e.g. position=35.0:135.0, becomes mInitCenter (35.0, 135.0)
        // and clears isInit so onStart centers the first search there. Pairs without '=', and
        // positions without ':' or with non-numeric parts, are skipped.
        if( CommonUtility.mKeyword?.isNotEmpty() == true ) {
            val keyList = CommonUtility.mKeyword?.split("&")
            keyList?.let {
                for (key in it) {
                    val keyPairs = key.split("=", limit = 2)
                    if (keyPairs.size != 2) {
                        continue
                    }

                    if (keyPairs[0] == "position") {
                        val valueList = keyPairs[1].split(":", limit = 2)
                        if( valueList.size != 2 ) {
                            continue
                        }

                        try {
                            val lat: Double? = valueList[0].toDoubleOrNull()
                            val lng: Double? = valueList[1].toDoubleOrNull()
                            if( lat != null && lng != null ) {
                                isInit = false
                                mInitCenter = LatLng( lat, lng )
                            }
                        } catch ( ex : Exception ) {
                            mInitCenter = null
                        }
                    }
                }

            }
            // Cleared so the same position is not applied again when the view is recreated.
            CommonUtility.mKeyword = null
        }

        return mBinding.root
    }

    /**
     * Logs the screen before super.onResume. After the first load, returning here re-runs the
     * search around the current center unless floating or an item is selected; a selected code
     * instead refetches just that item.
     */
    override fun onResume() {
        if( !isFloating ) {
            screenId = if (getTargetType() == TargetType.SPOT.value) {
                "map_spot"
            } else {
                "map_event"
            }
            (activity as? BaseActivity)?.logScreenView(screenId)
        }

        super.onResume()

        if( isInit && !isFloating && mSelectedCd == null ) {
            view?.let {
                onReload( it )
            }
        }

        if( mSelectedCd != null ) {
            if( getTargetType() == TargetType.SPOT.value ) {
                callGetSpot()
            } else {
                callGetEvent()
            }
        }
    }

    /**
     * Switches this instance into single-item mode: hides the search, list, toggle and
     * current-location controls, stores the condition and callback, and immediately fetches the
     * item whose code is the condition's cd1. It uses mBinding, so it must be called after
     * onCreateView.
     */
    fun setFloating( floatingCondition: ConditionData?, callback: ((String) -> Unit)? = null ) {

        isFloating = true
        mFloatingCondition = floatingCondition
        mFloatingCallback = callback
        mTargetList.clear()
        mListTargetList.clear()
        mBinding.btnSearch.visibility = View.GONE
        mBinding.btnList.visibility = View.GONE

        // INVISIBLE rather than GONE keeps the toggle's layout space.
        mBinding.switchTarget.visibility = View.INVISIBLE
        mBinding.btnCurrent.visibility = View.GONE

        mSelectedCd = floatingCondition?.cd1

        if( getTargetType() == TargetType.SPOT.value ) {
            callGetSpot()
        } else {
            callGetEvent()
        }
    }

    /**
     * In floating mode the floating condition's type decides (SPOT gives spots, any other type
     * events); otherwise the toggle decides. Returns 0 if anything throws, for example when the
     * binding is not yet inflated.
     */
    internal fun getTargetType() : Int {
        return try {
            if (isFloating) {
                if (mFloatingCondition?.type == ConditionType.SPOT) {
                    TargetType.SPOT.value
                } else {
                    TargetType.EVENT.value
                }
            } else {
                if (mBinding.switchTarget.isChecked) {
                    TargetType.SPOT.value
                } else {
                    TargetType.EVENT.value
                }
            }
        } catch(ex: Exception){
            0
        }
    }

    /**
     * Snaps the sheet while the user drags it: an offset at or above 0.66 expands it, between 0.33
     * and 0.66 half-expands it, and at or below 0.33 hides it. Example: 0.5 while dragging gives
     * half-expanded, 0.2 gives hidden.
     */
    private val callback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
        }
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            when( mBottomSheetBehavior.state ){
                BottomSheetBehavior.STATE_DRAGGING -> {
                    if( slideOffset >= 0.66 ) {
                        mBottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                    if( slideOffset > 0.33 && slideOffset < 0.66 ) {
                        mBottomSheetBehavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
                    }
                    if( slideOffset <= 0.33 ) {
                        mBottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                        // Once hidden, the callback detaches itself and the list adapter is
                        // dropped, so setList has to add the callback again next time the list
                        // opens.
                        mBottomSheetBehavior.removeBottomSheetCallback(this)
                        mBinding.targetList.adapter = null
                    }
                }
            }
        }
    }

    /**
     * The map view follows this fragment's lifecycle from here; getMapAsync delivers the map to
     * this fragment, and mMapView hands the view to the base class.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val mapView = mBinding.map
        mapView.onCreate(savedInstanceState)
        mapView.getMapAsync(this)

        mMapView = mapView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Floating instances skip all of this. With search conditions set, it shows the search bar,
     * returns to the last center, matches the toggle to the condition type and searches after one
     * second; otherwise it returns to the last center and places the current marker.
     */
    override fun onStart() {
        super.onStart()
        if( isFloating ) {
            return
        }

        if( mConditionCategory != null || mConditionOther != null ) {
            showProgress()
            showSearchBar()
            CoroutineScope(Dispatchers.Main).launch {
                mLastCenter?.let {
                    moveTo( it.latitude, it.longitude )
                }

                if( MapFragment.mConditionOther?.type == ConditionType.SPOT ) {
                    // Changing isChecked here runs the toggle's listener whenever the value
                    // actually changes, and that listener clears results and issues its own
                    // request.
                    mBinding.switchTarget.isChecked = true
                } else if( MapFragment.mConditionOther?.type == ConditionType.EVENT ) {
                    mBinding.switchTarget.isChecked = false
                }

                // The search below is sent one second after the move and toggle change have been
                // issued.
                delay(1000)
                if (getTargetType() == TargetType.SPOT.value) {
                    callGetSpot()
                } else if (getTargetType() == TargetType.EVENT.value) {
                    callGetEvent()
                }
            }
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                mLastCenter?.let {
                    moveTo( it.latitude, it.longitude )
                }

                // mInitCenter, when set, gets a plain "current" marker; otherwise the device
                // location gets the current-position icon, and with neither, isInit is cleared.
                mInitCenter?.let {
                    addMarker( it.latitude, it.longitude, "current" )
                } ?: run {
                    LocationManager.mCurrentLocation?.let {
                        addMarker( it.latitude, it.longitude, "current", R.drawable.ic_current_position )
                    } ?:run {
                        // Dispatchers.Main posts this block instead of running it inline, so this
                        // assignment happens after the isInit test below has already run.
                        isInit = false
                    }
                }
            }
        }

        // Before the first load everything is reset and setCurrentLocation decides where to
        // search; after it, only the initial-center marker is added again, one second later.
        if (!isInit) {
            clearAllMarker()
            mOffset = 0
            mBinding.btnResearch.visibility = View.GONE
            mBinding.targetList.adapter = null
            mTargetList.clear()
            mListTargetList.clear()
            setCurrentLocation()
        } else {
            mInitCenter?.let { initCenter ->
                CoroutineScope(Dispatchers.Main).launch {
                    delay(1000)
                    addMarker(initCenter.latitude, initCenter.longitude, "current")
                }
            }
        }
    }

    /**
     * With mInitCenter set, it is saved as the last location, consumed (set to null) so it applies
     * once, and the camera moves there before setCurrentLocationSuspend runs on the main thread.
     * Without it, location permission is checked: if granted, location updates start with a
     * callback holding this fragment and isCheck is passed through; if denied with no load yet,
     * isInit is set and the current map center is searched, with weather.
     */
    fun setCurrentLocation(isCheck: Boolean = true) {
        mInitCenter?.let {
            try {
                activity?.let { activity ->
                    CommonUtility.saveLastLocation(activity.applicationContext, mInitCenter!!)
                }
                val initCenter = mInitCenter
                val needsAnimation = mInitCenter != null
                mInitCenter = null
                moveTo(it.latitude, it.longitude )
                clearAllMarkerWithCurrent()
                CoroutineScope(Dispatchers.Main).launch {
                    // initCenter is the snapshot taken before mInitCenter was cleared, so the
                    // coroutine still has the position.
                    setCurrentLocationSuspend(initCenter!!, needsAnimation)
                }
            } catch (_: Exception) {
            }
        } ?: run {
            LocationManager.checkPermission( getActivity() as? BaseActivity ) { isGranted ->
                if( activity == null ) {
                    return@checkPermission
                }
                if (isGranted) {
                    LocationManager.startLocationUpdate(activity as BaseActivity, isCheck, SetCurrentLocationCallback(this))
                } else if (!isInit) {
                    isInit = true

                    if( getTargetType() == TargetType.SPOT.value ){
                        callGetSpot()
                        setWeatherView()
                    } else if( getTargetType() == TargetType.EVENT.value ){
                        callGetEvent()
                        setWeatherView()
                    }
                }
            }
        }
    }

    /**
     * After the first load, any camera move in normal mode shows the re-search button and hides
     * the weather fetched for the earlier center.
     */
    override fun onMoveCenterPosition(latitude: Double, longitude: Double, zoom: Float) {
        if (isInit && !isFloating) {
            mBinding.btnResearch.visibility = View.VISIBLE
            mBinding.weather.visibility = View.GONE
        }
    }

    /**
     * Zoom level restored from the last saved value.
     */
    override fun getZoomValue(): Float = CommonUtility.getLastZoom( requireContext() )

    /**
     * Builds the spot query on the main thread, so it can be called from background coroutines,
     * and returns if the fragment has no context. Floating mode asks for exactly one spot by code,
     * with a floating SPOT condition's cd1 overriding mSelectedCd. Otherwise a selected code also
     * fetches one spot and ignores location and conditions. Without a selected code, the query
     * uses searchLocation or the map center, the map radius, up to 20 results from offset 0 (or
     * from mOffset for list pages), plus the category and other conditions.
     */
    internal fun callGetSpot(isSkip: Boolean = false, isList: Boolean = false, searchLocation: LatLng? = null, isDistanceCheck: Boolean = false) {
        Handler(Looper.getMainLooper()).post {
            if( context == null ) {
                return@post
            }

            this.showProgress()

            val option: MutableMap<String, Any> = mutableMapOf()
            if( isFloating ) {
                mSelectedCd?.let {
                    option["spot_cd"] = it
                }
                option["offset"] = 0
                option["limit"] = 1
                if( mFloatingCondition?.type == ConditionType.SPOT ) {
                    mFloatingCondition?.let {
                        it.cd1?.let {
                            option["spot_cd"] = it
                        }
                    }
                }
            } else {
                mSelectedCd?.let {
                    option["spot_cd"] = it
                    option["limit"] = 1
                } ?: run {
                    searchLocation?.let {
                        option["lat"] = it.latitude.toFloat()
                        option["lon"] = it.longitude.toFloat()
                    } ?:run {
                        getCenter()?.let {
                            option["lat"] = it.latitude.toFloat()
                            option["lon"] = it.longitude.toFloat()
                        }
                    }
                    val mapRadius: Float? = getMapRadius()
                    // A missing radius is sent as the integer 0.
                    option["s_distance"] = mapRadius ?: 0
                    if( isList ) {
                        // Example: with mOffset 20 a list request carries offset 20 and limit 20,
                        // while a map request always starts at 0.
                        option["offset"] = mOffset
                    } else {
                        option["offset"] = 0
                    }
                    option["limit"] = 20

                    mConditionCategory?.let {
                        when (it.type) {
                            ConditionType.CATEGORY -> {
                                mConditionCategory?.cd1?.let {
                                    option["category_cd_1"] = it
                                }
                                mConditionCategory?.cd2?.let {
                                    option["category_cd_2"] = it
                                }
                                mConditionCategory?.cd3?.let {
                                    option["category_cd_3"] = it
                                }
                            }
                            else -> {
                            }
                        }
                    }
                    mConditionOther?.let {
                        when (it.type) {
                            // Only SPOT, TAG and STATION conditions narrow a spot search; an EVENT
                            // condition adds nothing here.
                            ConditionType.SPOT -> {
                                mConditionOther?.cd1?.let {
                                    option["spot_cd"] = it
                                }
                            }
                            ConditionType.TAG -> {
                                mConditionOther?.cd1?.let {
                                    option["tag_cd"] = it
                                }
                            }
                            ConditionType.STATION -> {
                                // isIgnoreStation keeps the station code out of the query while
                                // the condition itself stays selected.
                                if( !isIgnoreStation ) {
                                    mConditionOther?.cd1?.let {
                                        option["station_cd"] = it
                                    }
                                }
                            }
                            else -> {

                            }
                        }
                    }
                }
                // List requests in non-floating mode add cnt_f=1, including requests for a single
                // selected code.
                if( isList ) {
                    option["cnt_f"] = 1
                }
            }

            // isSkip, isList and isDistanceCheck are passed unchanged to the callback that
            // receives the response.
            SpotModel.getInstance().getSpotList(requireContext(), option,
                MapFragmentCallGetSpotCallback(
                    this,
                    isSkip,
                    isList,
                    isDistanceCheck
                )
            )
        }
    }

    /**
     * Mirrors callGetSpot for events: event_cd takes the place of spot_cd for the selected or
     * floating item. An EVENT condition is also accepted here and sends event_cd, while a SPOT
     * condition still sends spot_cd.
     */
    internal fun callGetEvent(isSkip: Boolean = false, isList: Boolean = false, searchLocation: LatLng? = null, isDistanceCheck: Boolean = false) {
        Handler(Looper.getMainLooper()).post {
            if( context == null ) {
                return@post
            }

            this.showProgress()

            val option: MutableMap<String, Any> = mutableMapOf()
            if( isFloating ) {
                mSelectedCd?.let {
                    option["event_cd"] = it
                }
                option["offset"] = 0
                option["limit"] = 1
                if( mFloatingCondition?.type == ConditionType.EVENT ) {
                    mFloatingCondition?.let {
                        it.cd1?.let {
                            option["event_cd"] = it
                        }
                    }
                }
            } else {
                mSelectedCd?.let {
                    option["event_cd"] = it
                    option["limit"] = 1
                } ?:run {
                    searchLocation?.let {
                        option["lat"] = it.latitude.toFloat()
                        option["lon"] = it.longitude.toFloat()
                    } ?:run {
                        getCenter()?.let {
                            option["lat"] = it.latitude.toFloat()
                            option["lon"] = it.longitude.toFloat()
                        }
                    }
                    val mapRadius: Float? = getMapRadius()
                    option["s_distance"] = mapRadius ?: 0
                    if( isList ) {
                        option["offset"] = mOffset
                    } else {
                        option["offset"] = 0
                    }
                    option["limit"] = 20

                    mConditionCategory?.let {
                        when (it.type) {
                            ConditionType.CATEGORY -> {
                                mConditionCategory?.cd1?.let {
                                    option["category_cd_1"] = it
                                }
                                mConditionCategory?.cd2?.let {
                                    option["category_cd_2"] = it
                                }
                                mConditionCategory?.cd3?.let {
                                    option["category_cd_3"] = it
                                }
                            }
                            else -> {
                            }
                        }
                    }
                    mConditionOther?.let {
                        when (it.type) {
                            ConditionType.SPOT -> {
                                mConditionOther?.cd1?.let {
                                    option["spot_cd"] = it
                                }
                            }
                            ConditionType.EVENT -> {
                                mConditionOther?.cd1?.let {
                                    option["event_cd"] = it
                                }
                            }
                            ConditionType.TAG -> {
                                mConditionOther?.cd1?.let {
                                    option["tag_cd"] = it
                                }
                            }
                            ConditionType.STATION -> {
                                if( !isIgnoreStation ) {
                                    mConditionOther?.cd1?.let {
                                        option["station_cd"] = it
                                    }
                                }
                            }
                            else -> {

                            }
                        }
                    }
                }
                if( isList ) {
                    option["cnt_f"] = 1
                }
            }


            // The response goes to CallGetEventCallback with the same three flags.
            EventModel.instance.getEventList(requireContext(), option,
                CallGetEventCallback(
                    this,
                    isSkip,
                    isList,
                    isDistanceCheck
                )
            )
        }
    }

    /**
     * Runs on the main thread. When a list adapter already exists, it is only notified of changes.
     * Otherwise the adapter is created over mListTargetList, the list screen is logged, and the
     * sheet is half-expanded.
     */
    internal fun setList() {
        GlobalScope.launch(Dispatchers.Main) {
            mBinding.targetList.adapter?.let {
                it.notifyDataSetChanged()
                return@launch
            }

            // The type comes from the toggle directly rather than from getTargetType, so a
            // floating condition does not change it.
            val targetType = if( mBinding.switchTarget.isChecked ) {
                screenId = "map_list_spot"
                TargetType.SPOT
            } else {
                screenId = "map_list_event"
                TargetType.EVENT
            }
            (activity as? BaseActivity)?.logScreenView( screenId )

            mBinding.targetList.adapter = context?.let {
                TargetListAdapter(
                        activity as BaseActivity,
                        this@MapFragment,
                        targetType,
                        mListTargetList,
                        mBaseFloatMap,
                        screenId
                )
            }
            mBinding.targetList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            mBottomSheetBehavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED

            // The drag-snapping callback is attached one second later, and only if the sheet is
            // not hidden by then. It is removed again when the sheet is dragged closed, on reload,
            // or when the toggle changes.
            Handler(Looper.getMainLooper()).postDelayed({
                if (mBottomSheetBehavior.state != BottomSheetBehavior.STATE_HIDDEN) {
                    mBottomSheetBehavior.addBottomSheetCallback(callback)
                }
            }, 1000)
        }
    }

    /**
     * Rebuilds the carousel adapter over mTargetList and replaces its page listener, so one
     * listener from this fragment stays attached. An empty list hides the carousel, while a
     * non-empty one keeps its visibility until a marker tap shows it. Any exception, such as the
     * activity not being a BaseActivity, is swallowed.
     */
    internal fun setCarousel() {
        try {
            if( mTargetList.isEmpty() ){
                mBinding.carousel.visibility = View.GONE
            }

            mBinding.carousel.adapter = null

            val carousel = mBinding.carousel
            carousel.adapter = LoopPagerAdapter((activity as BaseActivity), this, mTargetList, mBaseFloatMap, screenId)
            mCarouselPageListener?.let { carousel.removeOnPageChangeListener(it) }
            mCarouselPageListener = MapFragmentCarouselPageListener(carousel, this)
            carousel.addOnPageChangeListener( mCarouselPageListener!! )

            carousel.adapter?.notifyDataSetChanged()
        }catch (e : Exception){
        }
    }

    /**
     * Tapping the "current" marker does nothing; any other marker shows the carousel and selects
     * it.
     */
    override fun onTapMarker( id: String, tag: String ) {
        if( tag != "current" ) {
            mBinding.carousel.visibility = View.VISIBLE
            selectMarker(tag)
        }
    }

    /**
     * Highlights the marker with the given tag (z-index 10, on icon, optional zoom) and resets
     * every other one (z-index 1, off icon). With isSetCarousel, the carousel jumps to the
     * marker's position in mMarkerList plus one; e.g. the third marker (index 2) selects page 3.
     */
    internal fun selectMarker( tag: String, isSetCarousel: Boolean = true, isMove: Boolean = true ) {
        var index = 0
        mMarkerList.forEach {
            if (it.getTag() == tag) {
                it.zIndex = 10f

                if (isMove) {
                    zoomSelectMarker(it)
                }

                changeMarkerIcon(tag, R.drawable.ic_marker_on)

                if( isSetCarousel ) {
                    mBinding.carousel.setCurrentItem(index + 1, true)
                }
            } else {
                it.zIndex = 1f

                changeMarkerIcon("${it.getTag()}", R.drawable.ic_marker_off)
            }
            index++
        }
    }

    /**
     * Shows a chip for each active condition: a CATEGORY chip from mConditionCategory, and one
     * SPOT, TAG, STATION or EVENT chip from mConditionOther, with events using the spot icon. The
     * weather view, toggle and re-search button slide down by 48 dp over 200 ms, and the bar
     * becomes visible after the same 200 ms, filling the space they leave.
     */
    fun showSearchBar(){
        val height = CommonUtility.dpToPx(48, requireContext())

        mBinding.conditionCategory.visibility = View.GONE
        mBinding.conditionOther.visibility = View.GONE

        when( mConditionCategory?.type ) {
            ConditionType.CATEGORY -> {
                mBinding.conditionCategory.visibility = View.VISIBLE
                mBinding.conditionCategoryName.text = mConditionCategory?.name
            }
            else -> { }
        }
        when( mConditionOther?.type ) {
            ConditionType.SPOT -> {
                mBinding.conditionOther.visibility = View.VISIBLE
                mBinding.conditionOtherIcon.setImageResource(R.drawable.ic_spot)
                mBinding.conditionOtherName.text = mConditionOther?.name
            }
            ConditionType.TAG -> {
                mBinding.conditionOther.visibility = View.VISIBLE
                mBinding.conditionOtherIcon.setImageResource(R.drawable.ic_tag)
                mBinding.conditionOtherName.text = mConditionOther?.name
            }
            ConditionType.STATION -> {
                mBinding.conditionOther.visibility = View.VISIBLE
                mBinding.conditionOtherIcon.setImageResource(R.drawable.ic_station)
                mBinding.conditionOtherName.text = mConditionOther?.name
            }
            ConditionType.EVENT -> {
                mBinding.conditionOther.visibility = View.VISIBLE
                mBinding.conditionOtherIcon.setImageResource(R.drawable.ic_spot)
                mBinding.conditionOtherName.text = mConditionOther?.name
            }
            else -> { }
        }
        mBinding.btnSearch.visibility = View.GONE
        Handler(Looper.getMainLooper()).postDelayed({
            mBinding.searchBar.visibility = View.VISIBLE
        }, 200)

        val anim = ObjectAnimator.ofFloat(mBinding.weather, "translationY", height).apply {
            duration = 200
        }
        anim.start()

        val anim2 = ObjectAnimator.ofFloat(mBinding.switchTarget, "translationY", height).apply {
            duration = 200
        }
        anim2.start()

        val anim3 = ObjectAnimator.ofFloat(mBinding.btnResearch, "translationY", height).apply {
            duration = 200
        }
        anim3.start()

    }

    /**
     * Undoes showSearchBar: it clears all conditions, restores the search button, slides the three
     * views back to 0 over 200 ms and hides the bar after that time. No new search is started
     * here.
     */
    fun dismissSearchBar(){
        mBinding.conditionCategory.visibility = View.GONE
        mBinding.conditionOther.visibility = View.GONE

        clearCondition()
        mBinding.btnSearch.visibility = View.VISIBLE
        Handler(Looper.getMainLooper()).postDelayed({
            mBinding.searchBar.visibility = View.GONE
        }, 200)

        val anim = ObjectAnimator.ofFloat(mBinding.weather, "translationY", 0F).apply {
            duration = 200
        }
        anim.start()
        val anim2 = ObjectAnimator.ofFloat(mBinding.switchTarget, "translationY", 0F).apply {
            duration = 200
        }
        anim2.start()

        val anim3 = ObjectAnimator.ofFloat(mBinding.btnResearch, "translationY", 0F).apply {
            duration = 200
        }
        anim3.start()

    }

    // 再検索ボタン
    private fun onReload( view: View ){
        // Hides the sheet at once, then after 500 ms resets markers, paging, lists, carousel and
        // weather, and searches the same type around the current center.
        showProgress()
        mBottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        mBottomSheetBehavior.removeBottomSheetCallback(callback)
        mBinding.targetList.adapter = null

        GlobalScope.launch(Dispatchers.Main) {
            delay(500)
            clearAllMarker()
            mOffset = 0
            mBinding.btnResearch.visibility = View.GONE
            mBinding.targetList.adapter = null
            mTargetList.clear()
            mListTargetList.clear()
            setCarousel()
            setWeatherView()
            if( getTargetType() == TargetType.SPOT.value ) {
                callGetSpot()
            } else {
                callGetEvent()
            }
        }
    }

    /**
     * Copies the current category and tag selections into MapSearchFragment so the search screen
     * opens with them, then navigates there; a non-TAG other condition is not passed.
     */
    private fun onSearch( view: View ){
        MapSearchFragment.mSelectedCategory1Cd     = mConditionCategory?.cd1
        MapSearchFragment.mSelectedCategory2Cd     = mConditionCategory?.cd2
        if( mConditionOther?.type == ConditionType.TAG ) {
            MapSearchFragment.mSelectedTagCd = mConditionOther?.cd1
        } else {
            MapSearchFragment.mSelectedTagCd = null
        }

        (activity?.supportFragmentManager?.findFragmentById(R.id.nav_host_fragment) as? NavHostFragment)?.navController?.navigate( R.id.action_nav_map_to_nav_map_search )
    }

    /**
     * Starts the list from its first page: resets the offset and list items, then requests a list
     * page of the current type.
     */
    private fun onList( view: View ){
        mOffset = 0
        mListTargetList.clear()
        if( getTargetType() == TargetType.SPOT.value ) {
            callGetSpot(false, true)
            (activity as? BaseActivity)?.logScreenView( "map_spot_list" )
        } else {
            callGetEvent(false, true)
            (activity as? BaseActivity)?.logScreenView( "map_event_list" )
        }
    }

    /**
     * Drops the current results and the first-load flag, then reruns setCurrentLocation, which
     * uses mInitCenter if set and otherwise goes through the location-permission path. The
     * re-search button ends hidden.
     */
    private fun onCurrent( view: View ){
        if (!isFloating) {
            mBinding.btnResearch.visibility = View.VISIBLE
            mBinding.weather.visibility = View.GONE
        }
        clearAllMarkerWithCurrent()

        mOffset = 0
        mBinding.btnResearch.visibility = View.GONE
        mBinding.targetList.adapter = null
        mBinding.weather.visibility = View.GONE
        mTargetList.clear()
        mListTargetList.clear()
        isInit = false
        setCurrentLocation()
    }

    /**
     * Clears and hides the weather view, then fetches weather for the given coordinates, taking
     * the map center for any that are missing. It returns early without a context, or when neither
     * source gives both values. The result is applied on the main thread by WeatherViewUpdate.
     */
    internal fun setWeatherView(lat: Double? = null, lon: Double? = null) {
        val nowCetner = getCenter()
        mBinding.weather.removeAllViews()
        mBinding.weather.visibility = View.GONE
        if (context == null || (nowCetner == null && (lat == null || lon == null ))) return

        OpenWeatherModel.instance.getWeather(requireContext(), lat ?: nowCetner!!.latitude, lon ?: nowCetner!!.longitude) { hourlyResult, _ ->
            GlobalScope.launch(Dispatchers.Main) {
                WeatherViewUpdate(hourlyResult, this@MapFragment).invoke()
            }
        }
    }

    /**
     * Great-circle distance by the spherical law of cosines: the central angle between the points
     * in radians, times 6378140.0. The cosine is clamped to [-1, 1] because rounding can push it
     * just past 1 for identical or very close points, where acos would return NaN. Example: (0, 0)
     * and (0, 1) give a cosine of about 0.99985, an angle of 0.017453 rad and a result of about
     * 111,319.
     */
    internal fun distance(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val radLat1 = Math.toRadians(lat1)
        val radLng1 = Math.toRadians(lng1)
        val radLat2 = Math.toRadians(lat2)
        val radLng2 = Math.toRadians(lng2)
        return acos((sin(radLat1) * sin(radLat2) + cos(radLat1) * cos(radLat2) * cos(radLng1 - radLng2)).coerceIn(-1.0, 1.0)) * 6378140.0
    }
}
