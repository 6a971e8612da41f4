/*
 * Shows a paged, filterable list of saved entries of one GoOutType, fetched through GoOutModel,
 * with an edit mode for selecting and removing entries. newInstance stores the type in the
 * fragment arguments. reload turns the spinner selection into filter flags, requests one page at
 * mOffset and mLimit, appends the results to mTargetList and hands that list to the adapter,
 * creating the adapter on the first load. Scrolling to the bottom and swipe-to-refresh both go
 * through reload, and isPageLoading keeps page requests from overlapping. Edit mode, memo edits
 * and updates from items change mTargetList and push it back to the adapter through
 * notifyDataSetChanged.
 */
package jp.meltara.goout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.meltara.R
import jp.meltara.api.GoOutData
import jp.meltara.api.GoOutModel
import jp.meltara.base.BaseActivity
import jp.meltara.common.CommonUtility
import jp.meltara.common.GoOutType
import jp.meltara.common.TargetType
import jp.meltara.databinding.FragmentGoOutTargetListBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class GoOutTargetListFragment : GoOutBaseListFragment(), GoOutTargetListViewHolder.GoOutTargetListItemClickListener, GoOutEditMemoListener {
    private var _mBinding: FragmentGoOutTargetListBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; outside that span _mBinding is null and
     * the !! throws.
     */
    private val mBinding get() = _mBinding!!

    /**
     * Lazy, so the argument is read on first use; without the argument written by newInstance,
     * either the !! or valueOf throws.
     */
    private val mGoOutType by lazy { GoOutType.valueOf(requireArguments().getString(ARG_GOOUT_TYPE)!!) }
    var isTargetEdit = false
    /**
     * Holds every page loaded so far; it is cleared only when a response for offset 0 arrives.
     */
    var mTargetList: MutableList<GoOutData> = mutableListOf()
    /**
     * Set before a page request and cleared when its response arrives or when login is required,
     * so repeated scroll events cannot start a second request.
     */
    private var isPageLoading = false
    companion object {
        /**
         * Lives in the companion object, so every instance shares it; onEditMemo sets it back to
         * null.
         */
        var mListener: GoOutEditMemoListener? = null
        private const val ARG_GOOUT_TYPE = "arg_goout_type"

        fun newInstance(type: GoOutType): GoOutTargetListFragment {
            return GoOutTargetListFragment()
                .apply {
                    // Stores the enum name so that mGoOutType can rebuild the value with valueOf.
                    arguments = bundleOf(ARG_GOOUT_TYPE to type.name)
                }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _mBinding = FragmentGoOutTargetListBinding.inflate(inflater)

        isReload = false

        // Load the next page when the list is scrolled to the bottom and not everything is shown yet
        mBinding.goOutListView.setOnScrollChangeListener { _, _, _, _, _ ->
            if (!mBinding.goOutListView.canScrollVertically(1)) {
                // This runs once the list cannot scroll further down. With 20 items shown and
                // mAllCount 20 nothing happens; with 20 shown of 45 the next page is requested.
                val itemCount = mBinding.goOutListView.adapter?.itemCount ?: 0
                if (itemCount >= mAllCount || isPageLoading) {
                    return@setOnScrollChangeListener
                }
                // Set before the coroutine runs, so scroll events that arrive before reload starts
                // are ignored.
                isPageLoading = true
                GlobalScope.launch(Dispatchers.Main) {
                    reload()
                }
            }
        }

        // Initial load of whatever page mOffset currently points at.
        reload()

        return mBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _mBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mBinding.swipeRefreshLayout.setOnRefreshListener {
            // Going back to offset 0 makes the response clear mTargetList instead of appending to
            // it.
            mOffset = 0
            reload()
        }

        // Each type gets its own filter options, except ARTICLE and FEATURE, which share one
        // array.
        when (mGoOutType) {
            GoOutType.SPOT -> {
                setSpinner(mBinding.condition, CommonUtility.getGoOutSpotConditionArray(requireContext()))
            }
            GoOutType.EVENT -> {
                setSpinner(mBinding.condition, CommonUtility.getGoOutEventConditionArray(requireContext()))
            }
            GoOutType.ARTICLE -> {
                setSpinner(mBinding.condition, CommonUtility.getGoOutOtherConditionArray(requireContext()))
            }
            GoOutType.FEATURE -> {
                setSpinner(mBinding.condition, CommonUtility.getGoOutOtherConditionArray(requireContext()))
            }
            else -> {}
        }
    }

    override fun onResume() {
        super.onResume()

        log()
    }

    /**
     * Picks the screen name from the type and the edit flag; it runs on resume and again each time
     * setEdit switches the mode.
     */
    private fun log() {
        when (mGoOutType) {
            GoOutType.SPOT -> {
                if (isTargetEdit) {
                    (activity as? BaseActivity)?.logScreenView("odekakelist_spot_edit")
                } else {
                    (activity as? BaseActivity)?.logScreenView("odekakelist_spot")
                }
            }
            GoOutType.EVENT -> {
                if (isTargetEdit) {
                    (activity as? BaseActivity)?.logScreenView("odekakelist_event_edit")
                } else {
                    (activity as? BaseActivity)?.logScreenView("odekakelist_event")
                }
            }
            GoOutType.ARTICLE -> {
                if (isTargetEdit) {
                    (activity as? BaseActivity)?.logScreenView("odekakelist_article_edit")
                } else {
                    (activity as? BaseActivity)?.logScreenView("odekakelist_article")
                }
            }
            GoOutType.FEATURE -> {
                if (isTargetEdit) {
                    (activity as? BaseActivity)?.logScreenView("odekakelist_feature_edit")
                } else {
                    (activity as? BaseActivity)?.logScreenView("odekakelist_feature")
                }
            }
            else -> {}
        }
    }

    override fun reload() {
        // When logged out, no request is made. Clearing isPageLoading lets a later scroll try
        // again.
        if (!CommonUtility.isLogin(requireContext())) {
            isReload = true
            isPageLoading = false
            CommonUtility.showLoginConfirm(activity as BaseActivity, false)
            return
        }

        isPageLoading = true
        showProgress()

        var checked: Int? = null
        var went: Int? = null
        var finish: Int? = null
        var endOfEvent: Int? = null

        // Before the spinner is initialised, every flag stays null. Each selection sets at most
        // one flag, and an option that matches none of these strings leaves all of them null.
        if (isInitSpinner) {
            when (mBinding.condition.selectedItem) {
                getString(R.string.go_out_condtion_good) -> {
                    checked = 1
                }
                getString(R.string.go_out_condtion_went) -> {
                    went = 1
                }
                getString(R.string.go_out_condtion_not_went) -> {
                    went = 0
                }
                getString(R.string.go_out_condtion_not_finish) -> {
                    finish = 1
                }
            }
        }

        GoOutModel.instance.getGoOutList(requireContext(), mGoOutType.value, checked, went, finish, endOfEvent, mOffset, mLimit)
        { response, errorMessage ->
            GlobalScope.launch(Dispatchers.Main) {
                // Cleared before anything else, so even an error response allows the next page to
                // be requested.
                isPageLoading = false
                try {
                    dismissProgress()
                    mBinding.swipeRefreshLayout.isRefreshing = false

                    if (errorMessage != null) {
                        showErrorMessage(errorMessage)
                        return@launch
                    }

                    // Example: with all_count 45, next_f 1 and next_offset 20, mOffset becomes 20
                    // and is kept because 45 > 20. If next_offset were 45 instead, the check below
                    // (45 <= 45) resets mOffset to 0.
                    mAllCount = response?.info?.all_count ?: 0

                    // Offset 0 means a first load or a refresh, so earlier items are dropped
                    // before the new page is appended.
                    if (mOffset == 0) {
                        mTargetList.clear()
                    }

                    response?.info?.let {
                        if (it.next_f == 1) {
                            mOffset = it.next_offset
                        }
                    }

                    response?.info?.list?.forEach { data ->
                        mTargetList.add(data)
                    }


                    // An empty page, or an offset that reaches all_count, wraps mOffset back to 0.
                    // After that, the scroll listener's itemCount >= mAllCount check stops further
                    // requests.
                    val size = response?.info?.list?.size ?: 0
                    if (size != 0) {
                        if (mAllCount <= mOffset) {
                            mOffset = 0
                        }
                    } else {
                        mOffset = 0
                    }

                    // Later pages just reassign itemList. The first load instead creates the
                    // adapter with this fragment as both listeners, then applies the edit flag and
                    // a vertical layout manager.
                    if (mBinding.goOutListView.adapter != null) {
                        (mBinding.goOutListView.adapter as? GoOutTargetListAdapter)?.itemList = mTargetList
                    } else {
                        // The adapter is built only while the fragment has a context.
                        val adapter = if (context != null) GoOutTargetListAdapter(
                            activity as BaseActivity,
                            this@GoOutTargetListFragment,
                            this@GoOutTargetListFragment,
                            mTargetList
                        ) else null
                        mBinding.goOutListView.adapter = adapter
                        (mBinding.goOutListView.adapter as? GoOutTargetListAdapter)?.isEdit = isTargetEdit
                        mBinding.goOutListView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun setEdit(isEdit: Boolean) {
        // Runs through the activity's UI thread and does nothing when the fragment is detached.
        activity?.runOnUiThread {
            isTargetEdit = isEdit
            (mBinding.goOutListView.adapter as? GoOutTargetListAdapter)?.isEdit = isTargetEdit
            if (isEdit.not()) {
                // Leaving edit mode copies the adapter's list, drops every entry whose odekake_id
                // is in mSelectedList, then empties the selection, so the selected entries
                // disappear from mTargetList.
                mTargetList = (mBinding.goOutListView.adapter as? GoOutTargetListAdapter)?.itemList?.toMutableList() ?: mutableListOf()
                val selected = (mBinding.goOutListView.adapter as? GoOutTargetListAdapter)?.mSelectedList
                mTargetList.removeAll { goOutData -> selected != null && selected.firstOrNull { it == goOutData.odekake_id } != null }
                (mBinding.goOutListView.adapter as? GoOutTargetListAdapter)?.mSelectedList?.clear()
            }

            notifyDataSetChanged()
            log()
        }
    }

    override fun notifyDataSetChanged() {
        // Reassigns the same mTargetList on the main thread; whether the list redraws depends on
        // the adapter's itemList setter.
        GlobalScope.launch(Dispatchers.Main) {
            (mBinding.goOutListView.adapter as? GoOutTargetListAdapter)?.itemList = mTargetList
        }
    }

    override fun onItemClick(view: View, position: Int)  {
        // Only entries with status 1 react to a click. Resetting mOffset and detaching the adapter
        // means the next reload starts again at page one with a new adapter.
        if (mTargetList.getOrNull(position)?.status == 1) {
            isReload = true
            mOffset = 0
            mBinding.goOutListView.adapter = null

            // target_type 1 and 2 open a spot or an event by cd, with an empty string when cd is
            // null; any other value opens detail_url.
            when (mTargetList[position].target_type) {
                1 -> {
                    CommonUtility.showDetailView(activity as BaseActivity, TargetType.SPOT, mTargetList[position].cd ?: "")
                }
                2 -> {
                    CommonUtility.showDetailView(activity as BaseActivity, TargetType.EVENT, mTargetList[position].cd ?: "")
                }
                else -> {
                    CommonUtility.showDetailView(activity as BaseActivity, mTargetList[position].detail_url)
                }
            }
        }
    }

    override fun onUpdate(position: Int, data: GoOutData) {
        // The position must already exist in mTargetList, or the assignment throws.
        mTargetList[position] = data
    }

    /**
     * Updates every entry with a matching id. A null memo clears memo_f but leaves the old
     * memo_text in place.
     */
    override fun onEditMemo(odekakeId: Int, memo: String?) {
        mListener = null

        mTargetList.forEach { item ->
            if (item.odekake_id == odekakeId) {
                if (memo != null) {
                    item.memo_f = 1
                    item.memo_text = memo
                } else {
                    item.memo_f = 0
                }
            }
        }

        notifyDataSetChanged()
    }
}
