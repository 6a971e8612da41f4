/*
 * Shows a paged, sortable list of review outings and loads further pages as the user scrolls.
 * reload turns the condition spinner into sort and filter parameters and requests the page at
 * mOffset. On the main thread it merges the results into mTargetList and passes them to
 * GoOutReviewListAdapter, creating the adapter on the first response. mOffset, mAllCount and
 * isLoading are shared by the scroll listener, pull-to-refresh and the response handler. setEdit
 * switches the adapter's edit mode and holds the change in isPendingEdit while the view or adapter
 * is missing. Leaving edit mode drops the selected items.
 */
package jp.meltara.goout

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import jp.meltara.R
import jp.meltara.api.GoOutData
import jp.meltara.api.GoOutModel
import jp.meltara.base.BaseActivity
import jp.meltara.common.CommonUtility
import jp.meltara.common.GoOutType
import jp.meltara.databinding.FragmentGoOutReviewListBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class GoOutReviewListFragment : GoOutBaseListFragment(), GoOutReviewListViewHolder.GoOutReviewListItemClickListener {
    val mBinding: FragmentGoOutReviewListBinding? get() = _mBinding
    private var _mBinding : FragmentGoOutReviewListBinding? = null

    var mTargetList: MutableList<GoOutData> = mutableListOf()
    /**
     * Null means no edit change is waiting; it is set when setEdit runs before the binding or
     * adapter exists.
     */
    private var isPendingEdit: Boolean? = null
    /**
     * Also gives a newly created adapter its edit mode and picks the screen name that log reports.
     */
    var isTargetEdit: Boolean = false
    /**
     * True while a request is in flight, so scrolling to the end does not start a second request.
     */
    private var isLoading: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _mBinding = FragmentGoOutReviewListBinding.inflate(inflater)

        // Cleared here; reload sets it to true when it stops to ask for login.
        isReload = false

        // Load the next page once the list reaches its end and more items remain
        mBinding!!.goOutListView.setOnScrollChangeListener { _, _, _, _, _ ->
            if (!mBinding!!.goOutListView.canScrollVertically(1)) {
                // No request once every item is loaded; for example, with 40 items shown and
                // mAllCount 40 the listener returns.
                if ((mBinding?.goOutListView?.adapter?.itemCount ?: 0) >= mAllCount) {
                    return@setOnScrollChangeListener
                }

                if (!isLoading) {
                    reload()
                }
            }
        }

        // The first page is requested right away; the spinner selection is read only when
        // isInitSpinner is true.
        reload()

        return mBinding!!.root
    }

    override fun onResume() {
        super.onResume()

        log()
    }

    private fun log() {
        // A screen view is logged only inside a BaseActivity, and the name depends on edit mode.
        when (activity) {
            is BaseActivity -> {
                if (isTargetEdit) {
                    (activity as? BaseActivity)?.logScreenView("odekakelist_review_edit")
                } else {
                    (activity as? BaseActivity)?.logScreenView("odekakelist_review")
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // After this, mBinding is null, so the asynchronous callbacks below skip their view work
        // through safe calls.
        _mBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mBinding?.swipeRefreshLayout?.setOnRefreshListener {
            // Offset 0 makes the response clear the list instead of appending to it.
            mOffset = 0
            reload()
        }

        mBinding?.condition?.let {
            CommonUtility.getGoOutReviewConditionArray(requireContext()).run {
                setSpinner(it, this)
            }
        }

        // The pending value is cleared before the call; setEdit stores it again if the adapter is
        // still missing.
        isPendingEdit?.let {
            isPendingEdit = null
            setEdit(it)
        }
    }

    override fun reload() {
        // Without login no request is made; the login confirmation is shown instead.
        if (!CommonUtility.isLogin(requireContext())) {
            isReload = true
            CommonUtility.showLoginConfirm(activity as BaseActivity, false)
            return
        }

        showProgress()
        isLoading = true

        // Null leaves a parameter unset; one spinner entry sets either orderby (1 to 4 for the
        // four sorts) or good, never both.
        var good:Int? = null
        var orderby:Int? = null

        if (isInitSpinner) {
            when (mBinding?.condition?.selectedItem) {
                getString(R.string.go_out_condtion_review_sort_favorite) -> {
                    orderby = 1
                }
                getString(R.string.go_out_condtion_review_sort_post) -> {
                    orderby = 2
                }
                getString(R.string.go_out_condtion_review_sort_rating_desc) -> {
                    orderby = 3
                }
                getString(R.string.go_out_condtion_review_sort_rating_asc) -> {
                    orderby = 4
                }
                getString(R.string.go_out_condtion_review_good) -> {
                    good = 1
                }
            }
        }

        // The callback is not assumed to run on the main thread, so all list and view work is
        // posted to Dispatchers.Main.
        GoOutModel.instance.getGoOutList(requireContext(), GoOutType.REVIEW.value, good, null, null, orderby, mOffset, mLimit) { result, errmsg ->
            GlobalScope.launch(Dispatchers.Main) {
                // Cleared first so that an error response does not block later paging.
                isLoading = false
                try {
                    dismissProgress()

                    mBinding?.swipeRefreshLayout?.isRefreshing = false

                    if (errmsg != null) {
                        showErrorMessage(errmsg)
                        return@launch
                    }

                    mAllCount = result?.info?.all_count ?: 0

                    // Offset 0 means a first load or refresh, so the page replaces the list.
                    if (mOffset == 0) {
                        mTargetList.clear()
                    }

                    result?.info?.let { info ->
                        if (info.next_f == 1) {
                            // When no further page is flagged, mOffset keeps its value until the
                            // reset check below.
                            mOffset = info.next_offset
                        }
                    }

                    result?.info?.list?.let {
                        mTargetList.addAll(it)
                    }

                    // For example, with all_count 40 and next_offset 40 the offset resets to 0, so
                    // the next refresh starts from the top.
                    if ((result?.info?.list?.size ?: 0) == 0 || (result?.info?.all_count ?: 0) <= mOffset) {
                        mOffset = 0
                    }

                    // An existing adapter only gets the list; the first response creates it with
                    // the current edit mode and a vertical layout.
                    if (mBinding?.goOutListView?.adapter != null) {
                        (mBinding?.goOutListView?.adapter as? GoOutReviewListAdapter)?.itemList = mTargetList
                    }
                    else {
                        mBinding?.goOutListView?.adapter = context?.let { GoOutReviewListAdapter(activity as BaseActivity, this@GoOutReviewListFragment, mTargetList) }
                        (mBinding?.goOutListView?.adapter as? GoOutReviewListAdapter)?.isEdit = isTargetEdit

                        mBinding?.goOutListView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                    }
                } catch (e: Exception) {
                    Log.e("GoOutReviewListFragment", "Failed to apply list response", e)
                }
            }
        }
    }

    override fun setEdit(isEdit: Boolean) {
        this.isTargetEdit = isEdit

        if (mBinding == null) {
            isPendingEdit = isEdit
            return
        }

        if ((mBinding?.goOutListView?.adapter as? GoOutReviewListAdapter) == null) {
            isPendingEdit = isEdit
            return
        }

        (mBinding?.goOutListView?.adapter as? GoOutReviewListAdapter)?.isEdit = isEdit

        if (!isEdit) {
            // Drop the items selected for deletion while editing
            mTargetList = (mBinding?.goOutListView?.adapter as? GoOutReviewListAdapter)?.itemList?.toMutableList() ?: mutableListOf()
            // Items are matched to the selection by odekake_id; the selection is then emptied.
            val removes = (mBinding?.goOutListView?.adapter as? GoOutReviewListAdapter)?.mSelectedList
            mTargetList.removeAll { removes?.contains(it.odekake_id) == true }
            (mBinding?.goOutListView?.adapter as? GoOutReviewListAdapter)?.mSelectedList?.clear()
        }

        // Hands the updated mTargetList back to the adapter.
        notifyDataSetChanged()

        log()
    }

    override fun notifyDataSetChanged() {
        // Posted to the main thread, so it can be called from any thread.
        GlobalScope.launch(Dispatchers.Main) {
            (mBinding?.goOutListView?.adapter as? GoOutReviewListAdapter)?.itemList = mTargetList
        }
    }

    override fun onItemClick(view: View, position: Int) {
        // getOrNull skips positions outside the list, and an empty detail_url opens nothing.
        if ((mTargetList.getOrNull(position)?.detail_url?.length ?: 0) > 0) {
            CommonUtility.showDetailView(activity as BaseActivity, mTargetList[position].detail_url)
        }
    }

    override fun onUpdate(position: Int, data: GoOutData) {
        // Only mTargetList changes; the position must be in range or the set throws.
        mTargetList[position] = data
    }
}
