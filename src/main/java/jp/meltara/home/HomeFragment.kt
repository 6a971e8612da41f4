package jp.meltara.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import jp.meltara.R
import jp.meltara.api.NewsModel
import jp.meltara.api.OpenWeatherModel
import jp.meltara.base.BaseActivity
import jp.meltara.base.BaseFragment
import jp.meltara.common.CommonConst
import jp.meltara.common.CommonUtility
import jp.meltara.common.LocationManager
import jp.meltara.databinding.FragmentHomeBinding
import jp.meltara.news.NewsActivity

import kotlin.math.max
import kotlin.math.min

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomeFragment : BaseFragment() {
    private var _mBinding: FragmentHomeBinding? = null
    private val mBinding get() = _mBinding!!

    private lateinit var mTitles: MutableList<String>
    private lateinit var mAdapter: HomePagerAdapter
    private lateinit var mViewPager: ViewPager2
    private lateinit var mTabLayout: TabLayout

    lateinit var mInflater: LayoutInflater

    private var isWeatherReload: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _mBinding = FragmentHomeBinding.inflate(inflater)
        mInflater = LayoutInflater.from(context)

        // The badge starts from the stored unread flag until onResume fetches the news list.
        if (CommonUtility.getNewsUnreadF(requireContext())) {
            mBinding.badge.visibility = View.VISIBLE
        } else {
            mBinding.badge.visibility = View.GONE
        }
        mBinding.notification.setOnClickListener { v -> onNotification(v) }

        // タブタイトル設定
        setDisplayData()

        mViewPager = mBinding.homePager
        mTabLayout = mBinding.homeTabLayout

        // タブが1つなら表示しない
        if (mTitles.size <= 1) {
            mTabLayout.visibility = View.GONE
            mViewPager.isUserInputEnabled = false

            mAdapter = HomePagerAdapter(this, false)
            mViewPager.adapter = mAdapter
            mViewPager.setCurrentItem(0, false)
            return mBinding.root
        }

        mAdapter = HomePagerAdapter(this, false)
        mViewPager.adapter = mAdapter

        // 無限スクロールさせる場合
        mViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            private var realPosition = -1
            override fun onPageScrollStateChanged(state: Int) {
                if (!mAdapter.loop) return

                // The queued jump waits for IDLE so the swipe animation finishes first. It is made
                // without animation so the switch to the real page is not seen. -1 means no jump
                // is pending.
                if (state == ViewPager2.SCROLL_STATE_IDLE && realPosition >= 0) {
                    mViewPager.setCurrentItem(realPosition, false)
                    realPosition = -1
                }
            }

            // With looping on, positions 0-2 and realCount+3 to realCount+5 are edge copies. Each
            // maps to the matching real page: 0 to realCount, and realCount+3 to 3. With realCount
            // 7, selecting 0 queues a jump to 7.
            override fun onPageSelected(position: Int) {
                if (!mAdapter.loop) return

                if (position == 0) {
                    realPosition = mAdapter.getRealCount()
                } else if (position == 1) {
                    realPosition = mAdapter.getRealCount() + 1
                } else if (position == 2) {
                    realPosition = mAdapter.getRealCount() + 2
                } else if (position == mAdapter.getRealCount() + 3) {
                    realPosition = 3
                } else if (position == mAdapter.getRealCount() + 4) {
                    realPosition = 4
                } else if (position == mAdapter.getRealCount() + 5) {
                    realPosition = 5
                }
            }
        })

        // This selects the start tab on the non-looping adapter. It is selected again after the
        // layout pass.
        mViewPager.setCurrentItem(pagerPosition(CommonUtility.getTabIndex("top")), false)

        var mediator: TabLayoutMediator? = null

        mTabLayout.getViewTreeObserver()
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself so it runs only once. The tab width is only
                    // known after layout, so the fit check cannot run in onCreateView.
                    mTabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this)

                    val willFit = willTabsFitOnScreen(mTabLayout, mTitles)

                    val loop = !willFit   // 無限スクロールさせる場合
                    CommonUtility.notifyLayoutReady()

                    // The adapter is rebuilt with the loop decision, which resets the pager
                    // position. The start tab is therefore selected again below.
                    mAdapter = HomePagerAdapter(this@HomeFragment, loop)
                    mViewPager.adapter = mAdapter


                    if (willFit) {
                        mTabLayout.tabMode = TabLayout.MODE_FIXED
                        mTabLayout.tabGravity = TabLayout.GRAVITY_FILL
                    } else {
                        mTabLayout.tabMode = TabLayout.MODE_SCROLLABLE
                    }

                    val idx = pagerPosition(CommonUtility.getTabIndex("top"))
                    mViewPager.setCurrentItem(idx, false)

                    // タブ再アタッチ
                    mediator?.detach()
                    mediator = TabLayoutMediator(mTabLayout, mViewPager) { tab, position ->
                        val rp = mAdapter.getRealPosition(position)
                        val title = mTitles[rp]
                        if (title == getString(R.string.tab_nav_app_article)) {
                            val custom = mInflater.inflate(R.layout.view_home_tab_icon, null)
                            custom.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.ic_app_article)
                            tab.customView = custom
                        } else {
                            // Clearing the custom view lets the plain text title show on non-icon
                            // tabs.
                            tab.customView = null
                            tab.text = title
                        }
                    }.also { it.attach() }

                    mTabLayout.setOnTouchListener { _, event ->
                        when (event.getAction()) {
                            MotionEvent.ACTION_MOVE -> {
                                // 移動開始地点の記録
                                if (mStartX < 0) {
                                    // The start X is taken from the first ACTION_MOVE, not
                                    // ACTION_DOWN. If no move arrives, the delta stays 0 and no
                                    // tab change happens.
                                    mStartX = event.x
                                }
                            }

                            MotionEvent.ACTION_UP -> {
                                // 移動量（ピクセル単位）、移動がなければ0
                                val delta: Float = if (mStartX < 0) 0f else event.x - mStartX
                                mStartX = -1f
                                // 左から右へ移動したので前のタブへ戻る
                                if (delta > 20f) {
                                    var current: Int = mTabLayout.getSelectedTabPosition()
                                    // Looping steps past the ends unclamped because edge copies
                                    // exist there. Without looping the index is held between 0 and
                                    // itemCount - 1.
                                    if (loop) {
                                        current -= 1
                                    } else {
                                        current = max(0, current - 1)
                                    }
                                    mViewPager.setCurrentItem(current, true)
                                } else if (delta < -20f) {
                                    // 右から左へスクロールになります
                                    val itemCount: Int = mAdapter.getItemCount()
                                    var current: Int = mTabLayout.getSelectedTabPosition()
                                    if (loop) {
                                        current += 1
                                    } else {
                                        current = min(itemCount - 1, current + 1)
                                    }
                                    mViewPager.setCurrentItem(current, true)
                                }
                            }
                        };
                        // Returning true marks every touch on the tab strip as consumed.
                        true
                    };
                }
            })

        return mBinding.root
    }

    /**
     * 表示するタイトルを決める
     */
    private fun setDisplayData() {
        // Tab order follows the order of these checks. A flag other than 1 leaves its tab out.
        mTitles = ArrayList()

        when (CommonConst.homeTabData.recommend_f) {
            1 -> { // recommend_f 開
                mTitles.add(getString(R.string.tab_nav_recommend))
            }
        }

        when (CommonConst.homeTabData.wakutocoupon_f) {
            1 -> { // wakutocoupon_f 開
                mTitles.add(getString(R.string.tab_nav_wakutocoupon))
            }
        }

        when (CommonConst.homeTabData.article_app_f) {
            1 -> { // article_app_f 開
                mTitles.add(getString(R.string.tab_nav_app_article))
            }
        }

        when (CommonConst.homeTabData.event_f) {
            1 -> { // event_f 開
                mTitles.add(getString(R.string.tab_nav_event))
            }
        }

        when (CommonConst.homeTabData.feature_f) {
            1 -> { // feature_f 開
                mTitles.add(getString(R.string.tab_nav_feature))
            }
        }

        when (CommonConst.homeTabData.article_f) {
            1 -> { // article_f 開
                mTitles.add(getString(R.string.tab_nav_article))
            }
        }

        when (CommonConst.homeTabData.coupon_f) {
            1 -> { // coupon_f 開
                mTitles.add(getString(R.string.tab_nav_coupon))
            }
        }
    }

    fun setCurrentItem(page: Int) {
        // The change is launched on the main dispatcher, so callers on any thread can use this.
        CoroutineScope(Dispatchers.Main).launch {
            mViewPager.setCurrentItem(pagerPosition(page), true)
        }
    }

    /** The pager's position of a home tab index: looping puts three edge copies first. */
    private fun pagerPosition(tab: Int): Int = if (mAdapter.loop) tab + 3 else tab

    val titleCount: Int get() {
        return mTitles.size
    }

    fun getFragment(realPosition: Int): Fragment {
        // Fragments are chosen by matching title strings, so titles must be distinct. An unknown
        // title falls back to RecommendFragment.
        return when (mTitles[realPosition]) {
            getString(R.string.tab_nav_recommend) -> {
                RecommendFragment()
            }

            getString(R.string.tab_nav_wakutocoupon) -> {
                WCouponFragment()
            }

            getString(R.string.tab_nav_event) -> {
                EventFragment()
            }

            getString(R.string.tab_nav_feature) -> {
                FeatureFragment()
            }

            getString(R.string.tab_nav_article) -> {
                ArticleFragment()
            }

            getString(R.string.tab_nav_app_article) -> {
                AppArticleFragment()
            }

            getString(R.string.tab_nav_coupon) -> {
                CouponFragment()
            }

            else -> {
                RecommendFragment()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // バッジ更新
        NewsModel.instance.getNewsList(requireContext(), null) { result, errorMessage ->
            activity?.runOnUiThread {
                // mBinding throws once the view is destroyed. A late network reply then lands in
                // the catch and is dropped.
                try {
                    // The badge is hidden first and shown only if some entry has read_f 0. An
                    // empty or missing list leaves it hidden.
                    mBinding.badge.visibility = View.GONE
                    result?.let {
                        if (it.info?.list != null) {
                            for (data in it.info?.list!!) {
                                if (data.read_f == 0) {
                                    mBinding.badge.visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                } catch (e: Exception) {

                }
            }
        }

        // 天気更新
        reloadWeather()

        // Clearing the flag here means every resume goes through a fresh location lookup.
        if (isWeatherReload) {
            isWeatherReload = false
        }
    }

    /**
     * 天気更新
     */
    fun reloadWeather(isCheck: Boolean = false) {
        if (activity !is BaseActivity) return

        // The flag alternates between two paths. A call with it false does a location lookup and
        // sets it. A call with it true and a known location reuses that location.
        if (isWeatherReload && LocationManager.mCurrentLocation != null) {
            OpenWeatherModel.instance.getWeather(
                requireContext(),
                LocationManager.mCurrentLocation!!.latitude,
                LocationManager.mCurrentLocation!!.longitude
            ) { result, errorMessage ->
                activity?.runOnUiThread {
                    if (result != null) {
                        try {
                            val weatherView =
                                CommonUtility.createWeatherView(activity as BaseActivity, result,false
                                ) { // onRetry
                                    val weatherView2 =
                                        CommonUtility.createWeatherView(
                                            activity as BaseActivity,
                                            null,
                                            false,
                                            onRetry = {
                                                onNoLocation();
                                            })
                                    mBinding.toolbar.setWeatherView(weatherView2)
                                }
                            mBinding.toolbar.setWeatherView(weatherView)
                        } catch (e: Exception) {

                        }
                    }
                }
            }
        } else {
            isWeatherReload = true

            if (LocationManager.checkPermission(activity as BaseActivity)) { // OK
                LocationManager.startLocationUpdate(activity as BaseActivity, isCheck, { location ->
                    if (location != null) {
                        // Updates stop after the first non-null fix, so each lookup requests
                        // weather only once.
                        LocationManager.stopLocationUpdate()

                        try {
                            OpenWeatherModel.instance.getWeather(
                                requireContext(),
                                location.latitude, location.longitude
                            ) { result, errorMessage ->
                                activity?.runOnUiThread {
                                    if (result != null) {
                                        try {
                                            val weatherView = CommonUtility.createWeatherView(
                                                activity as BaseActivity,
                                                result, false,
                                                onRetry = {
                                                    reloadWeather();
                                                })
                                            mBinding.toolbar.setWeatherView(weatherView)
                                        } catch (e: Exception) {

                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {

                        }
                    } else {
                        activity?.runOnUiThread {
                            try {
                                val weatherView =
                                    CommonUtility.createWeatherView(
                                        activity as BaseActivity,
                                        null, false,
                                        onRetry = {
                                            onNoLocation();
                                        })
                                mBinding.toolbar.setWeatherView(weatherView)
                            } catch (e: Exception) {

                            }
                        }
                    }
                })
            } else { // NG
                activity?.runOnUiThread {
                    try {
                        val weatherView =
                            CommonUtility.createWeatherView(
                                activity as BaseActivity,
                                null,
                                false,
                                onRetry = {
                                    onNoLocation();
                                })
                        mBinding.toolbar.setWeatherView(weatherView)
                    } catch (e: Exception) {

                    }
                }
            }
        }
    }

    /**
     * 位置情報が取れない時の再取得
     */
    fun onNoLocation() {
        LocationManager.checkPermission(activity as BaseActivity, callback = { isOk ->
            if (isOk) {
                CoroutineScope(Dispatchers.Main).launch {
                    // The progress view shows while the location is fetched again. Nothing happens
                    // if permission is not granted.
                    val weatherView = CommonUtility.createWeatherProgressView(
                        activity as BaseActivity,
                    )
                    mBinding.toolbar.setWeatherView(weatherView)

                    reloadWeather(true);
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // After this, mBinding throws until onCreateView runs again.
        _mBinding = null
    }

    /**
     * お知らせクリック
     * @param v View
     */
    fun onNotification(v: View) {
        val intent = Intent(activity, NewsActivity::class.java)
        startActivity(intent)
    }

    private fun willTabsFitOnScreen(
        tabLayout: TabLayout,
        titles: List<String>,
        sidePaddingDp: Int = 24 // 各タブに入れる左右パディングの概算(dp)
    ): Boolean {
        // With no titles there is nothing to overflow, so they count as fitting.
        if (titles.isEmpty()) return true

        val ctx = tabLayout.context
        // Truncated to whole pixels, so the estimate can fall slightly short.
        val sidePadPx = (sidePaddingDp * ctx.resources.displayMetrics.density).toInt()

        // TabLayout が適用する TextAppearance を取得
        val meas = TextView(ctx).apply {
            setTextAppearance(R.style.TextAppearance_Design_Tab)
        }
        val paint = meas.paint

        // 各タブ幅 ≒ テキスト幅 + 左右パディング
        var requiredWidth = 0f
        for (t in titles) {
            val textW = paint.measureText(t)   // 1行幅
            requiredWidth += (textW + 2 * sidePadPx)
        }

        // TabLayout の有効幅（paddingを除いた実幅）
        val available = (tabLayout.width
                - tabLayout.paddingLeft
                - tabLayout.paddingRight).toFloat()

        // An unmeasured width of 0 counts as not fitting, which turns looping on. Example: with
        // density 2 the padding is 48 px per side. Four 60 px titles then need 4 * (60 + 96) = 624
        // px.
        return requiredWidth <= available && available > 0f
    }

    /**
     * -1 means no drag is in progress. It is reset on every ACTION_UP.
     */
    private var mStartX = -1f
}
