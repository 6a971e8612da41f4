/*
 * Shows the group list in a fragment with swipe-to-refresh. onCreateView creates the binding and
 * starts the first load, and the swipe listener set in onViewCreated reloads the list. refresh
 * asks GroupModel for groups and, back on the UI thread, stops the spinner and installs a new
 * GroupListAdapter with a vertical LinearLayoutManager. The binding exists only between
 * onCreateView and onDestroyView, so the callback checks it before use.
 */
package jp.meltara.group

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import jp.meltara.api.GroupModel
import jp.meltara.base.BaseActivity
import jp.meltara.base.BaseFragment
import jp.meltara.databinding.FragmentGroupBinding

class GroupListFragment: BaseFragment(), GroupListViewHolder.GroupListItemClickListener {

    private var _mBinding: FragmentGroupBinding? = null
    /**
     * Throws NullPointerException if read outside the view's lifetime, which is why the async
     * callback reads _mBinding instead.
     */
    private val mBinding get() = _mBinding!!
    private var mGroupListView: RecyclerView? = null
    private var mViewManager: RecyclerView.LayoutManager? = null
    private var mViewAdapter: RecyclerView.Adapter<*>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _mBinding = FragmentGroupBinding.inflate(inflater)

        // This runs before onViewCreated, so the first load starts before the swipe listener is
        // attached.
        refresh()

        return mBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _mBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mBinding.swipeRefreshLayout.setOnRefreshListener {
            refresh()
        }
    }

    /**
     * Precondition: the hosting activity must be a BaseActivity, or the cast throws
     * ClassCastException.
     */
    fun refresh() {
        // On error, a null result or a hit_count of 0, the list keeps whatever adapter it already
        // had.
        // The answer comes on a background thread; the list is set on the UI thread.
        GroupModel.instance.getGroupList(activity as BaseActivity) {result, error -> activity?.runOnUiThread {
            // The view may already be destroyed when the answer arrives, and in that case nothing
            // is touched.
            val binding = _mBinding ?: return@runOnUiThread
            binding.swipeRefreshLayout.isRefreshing = false
            if (error == null && result != null && result.info.hit_count > 0) {
                // If the fragment is detached, context is null and the list's adapter becomes
                // null.
                binding.groupListView.adapter = context?.let { GroupListAdapter(it, this, result.info.list) }
                binding.groupListView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            }
        } }
    }

    /**
     * This is required by the listener interface, and a click on a group does nothing here.
     */
    override fun onItemClick(view: View, position: Int) {
    }
}
