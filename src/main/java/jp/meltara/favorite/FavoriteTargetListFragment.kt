/*
 * Shows one favorites list, either WANT or WENT as fixed when the fragment is created, with a
 * switch that toggles between SPOT and EVENT targets. Loading is handed to a host listener, which
 * is the parent fragment or the activity. The host fills mTargetList and then calls reload to
 * build a new adapter, or notifyDataSetChanged to update the current one. Left and right swipes on
 * a row ask the adapter to change that item's favorite type.
 */
package jp.meltara.favorite

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.meltara.api.FavoriteList
import jp.meltara.base.BaseActivity
import jp.meltara.base.BaseListFragment
import jp.meltara.base.BaseListViewHolder
import jp.meltara.common.CommonUtility
import jp.meltara.common.FavoriteType
import jp.meltara.common.TargetType
import jp.meltara.databinding.FragmentFavoriteTargetListBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FavoriteTargetListFragment : BaseListFragment(), FavoriteTargetListViewHolder.FavoriteTargetListItemClickListener {

    companion object {
        /**
         * The enum's name is stored rather than the enum itself, and mCurrentFavoriteType turns it
         * back with valueOf.
         */
        private const val ARG_TYPE = "arg_favorite_type"
        fun newInstance(type: FavoriteType) =
            FavoriteTargetListFragment().apply {
                arguments = bundleOf(
                    ARG_TYPE to type.name
                )
            }
    }

    /**
     * Read lazily, so it throws if the fragment was not created through newInstance or the stored
     * name is not a FavoriteType.
     */
    private val mCurrentFavoriteType: FavoriteType by lazy { FavoriteType.valueOf(requireArguments().getString(
        ARG_TYPE)!!) }

    lateinit var mSwitch: Switch

    private var isRefresh: Boolean = false

    var mTargetList: FavoriteList? = null

    private var listener: FavoriteListPagerNotificationListener? = null

    /**
     * Worked from the switch: checked gives SPOT and unchecked gives EVENT, so every refresh and
     * adapter build follows the switch as it is at that moment.
     */
    private val targetType: TargetType
        get() = if (mBinding.switchTarget.isChecked) TargetType.SPOT else TargetType.EVENT

    private var _mBinding: FragmentFavoriteTargetListBinding? = null
    /**
     * Throws between onDestroyView and the next onCreateView, which is why reload checks _mBinding
     * and not this property.
     */
    private val mBinding get() = _mBinding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _mBinding = FragmentFavoriteTargetListBinding.inflate(inflater)
        mSwitch = mBinding.switchTarget
        // The switch does not reload the list itself. It only tells the host, which decides what
        // to fetch.
        mSwitch.setOnCheckedChangeListener {_, isChecked ->
            listener?.onSwitchChange(isChecked = isChecked)
        }
        mItemTouchHelper.attachToRecyclerView(mBinding.favoriteListView)
        isRefresh = false
        // A load starts before the view is returned, and isRefresh is cleared first so the next
        // onResume does not load a second time.
        refresh()
        return mBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _mBinding = null
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mBinding.swipeRefreshLayout.setOnRefreshListener { refresh() }
    }

    override fun onResume() {
        super.onResume()
        // The first resume after onCreateView skips refreshing, since onCreateView already did it
        if (isRefresh) {
            refresh()
        } else {
            isRefresh = true
        }
        if (targetType == TargetType.SPOT) {
            if (mCurrentFavoriteType == FavoriteType.WANT) {
                (activity as? BaseActivity)?.logScreenView("favorite_wantgo_spot")
            } else {
                (activity as? BaseActivity)?.logScreenView("favorite_went_spot")
            }
        } else {
            if (mCurrentFavoriteType == FavoriteType.WANT) {
                (activity as? BaseActivity)?.logScreenView("favorite_wantgo_event")
            } else {
                (activity as? BaseActivity)?.logScreenView("favorite_went_event")
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A parent fragment takes priority over the activity, and attaching throws if neither
        // implements the listener.
        listener = when {
            parentFragment is FavoriteListPagerNotificationListener -> parentFragment as FavoriteListPagerNotificationListener
            context is FavoriteListPagerNotificationListener -> context
            else -> throw IllegalStateException("Host must implement FavoriteListPagerNotificationListener")
        }
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    private fun refresh() {
        listener?.refresh(targetType = targetType)
    }

    fun reload() {
        // Runs on the main thread because it replaces the adapter and layout manager. It may run
        // after the view is destroyed, hence the early return.
        GlobalScope.launch(Dispatchers.Main) {
            if (_mBinding == null) return@launch
            // Builds a new adapter on each call, which resets the list. It expects mTargetList to
            // be set already and throws if it is null.
            mBinding.favoriteListView.adapter = context?.let {
                FavoriteTargetListAdapter(
                    activity as BaseActivity,
                    targetType,
                    mCurrentFavoriteType,
                    this@FavoriteTargetListFragment,
                    listener,
                    mTargetList!!.list
                )
            }
            mBinding.favoriteListView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // Stops the pull-to-refresh spinner started by the swipe-refresh listener.
            mBinding.swipeRefreshLayout.isRefreshing = false
        }
    }

    /**
     * Keeps the current adapter and only swaps its items. It does nothing if reload has not yet
     * set a FavoriteTargetListAdapter, but it throws if mTargetList is null or the view is gone.
     */
    fun notifyDataSetChanged() {
        (mBinding.favoriteListView.adapter as? FavoriteTargetListAdapter)?.setItemList(mTargetList!!.list)
    }

    override fun onItemClick(view: View, position: Int) {
        // A missing status, or a position outside the list, ignores the click.
        val status = mTargetList?.list?.getOrNull(position)?.status ?: return
        // Only a status of 20 acts, opening the detail screen for this item's cd, or an empty cd
        // if it has none. Any other status ignores the click.
        val cd = mTargetList?.list?.get(position)?.cd ?: ""
        when (status) {
            20 -> CommonUtility.showDetailView((activity as BaseActivity), targetType, cd)
            else -> return
        }
    }

    override fun enablePager() {
        // Forwards to the host's setEnabled, so the host's paging follows the swipe state.
        listener?.setEnabled(true)
    }

    override fun disablePager() {
        listener?.setEnabled(false)
    }

    override fun swipedLeft(viewHolder: BaseListViewHolder) {
        val adapter = mBinding.favoriteListView.adapter as? FavoriteTargetListAdapter
        val holder = viewHolder as? FavoriteTargetListViewHolder
        if (adapter != null && holder != null) {
            // A left swipe marks the row as WANT and a right swipe marks it as WENT. clearSwipe
            // then resets the row after the edit is handed to the adapter.
            adapter.editFavorite(holder.data, FavoriteType.WANT, true)
            holder.clearSwipe()
        }
    }

    override fun swipedRight(viewHolder: BaseListViewHolder) {
        val adapter = mBinding.favoriteListView.adapter as? FavoriteTargetListAdapter
        val holder = viewHolder as? FavoriteTargetListViewHolder
        if (adapter != null && holder != null) {
            adapter.editFavorite(holder.data, FavoriteType.WENT, true)
            holder.clearSwipe()
        }
    }

}
