/*
 * Shows either news (target type 1) or notifications (target type 2) in a pull-to-refresh list
 * with a read-all button. Nothing is fetched here. On resume and on swipe, refresh only calls the
 * listener. The lists are shown only when they are handed in through reloadNewsList or
 * reloadNotificationList, and each of those rebuilds the adapter via reload. Marking items read
 * goes through NewsModel calls whose callbacks set read_f locally and then reload or redraw. The
 * scroll position saved on an item click is restored by the next reload.
 */
package jp.meltara.news

import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.meltara.R
import jp.meltara.api.NewsData
import jp.meltara.api.NewsModel
import jp.meltara.api.NotificationData
import jp.meltara.base.BaseActivity
import jp.meltara.base.BaseFragment
import jp.meltara.common.CommonUtility
import jp.meltara.databinding.FragmentNewsTargetListBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class NewsTargetListFragment : BaseFragment(), NewstListViewHolder.NewsListItemClickListener {

    companion object {
        /**
         * The target type travels in the arguments bundle, but the listener is kept only in a
         * field, not in the bundle.
         */
        fun newInstance(targetType: Int, listener: NewsListener): NewsTargetListFragment {
            val bundle = Bundle()
            bundle.putInt("targe_type", targetType)
            val newInstance = NewsTargetListFragment()
            newInstance.arguments = bundle
            newInstance.mListener = listener
            return newInstance
        }
    }

    private var _mBinding: FragmentNewsTargetListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws.
     */
    private val mBinding get() = _mBinding!!
    private var mListener: NewsListener? = null

    var mNewsList: List<NewsData>? = null
    var mNotificationList: List<NotificationData>? = null

    private var mTargetType: Int = 0

    private var mCanReadAll: Boolean = false

    private var mState: Parcelable? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mTargetType = requireArguments().getInt("targe_type")
        _mBinding = FragmentNewsTargetListBinding.inflate(inflater)
        mBinding.readAll.setOnClickListener { this.onReadAll(it) }
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? BaseActivity)?.supportActionBar?.setDisplayShowHomeEnabled(true)
        (activity as? BaseActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        mBinding.swipeRefresh.setOnRefreshListener {
            refresh()
        }
    }

    override fun onResume() {
        super.onResume()
        (activity as? BaseActivity)?.logScreenView("notice_list")
        refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _mBinding = null
    }

    private fun refresh() {
        // Does nothing when no listener was given.
        mListener?.reloadNews()
    }

    fun getTargetType(): Int {
        // Zero means the value has not yet been read from the arguments, so this also works before
        // onCreateView has run.
        if (mTargetType == 0) {
            mTargetType = requireArguments().getInt("targe_type")
        }
        return mTargetType
    }

    fun reloadNewsList(list: List<NewsData>) {
        mNewsList = list
        reload()
    }

    fun reloadNotificationList(list: List<NotificationData>) {
        mNotificationList = list
        reload()
    }

    @Suppress("DuplicatedCode")
    fun reload() {
        // It is called from NewsModel callbacks as well, so the UI work is posted to the main
        // thread. That work is dropped when the activity is finishing or the fragment is not
        // added.
        activity?.runOnUiThread {
            if (requireActivity().isFinishing) { return@runOnUiThread }
            if (isAdded.not()) { return@runOnUiThread }
            changeAllReadTextColor()
            // A new adapter is built from the current lists on every call; any other target type
            // leaves the list without an adapter.
            mBinding.newsList.adapter = context?.let {
                when(mTargetType) {
                    1 -> NewsListAdapter(requireActivity() as BaseActivity, this, mNewsList, null)
                    2 -> NewsListAdapter(requireActivity() as BaseActivity, this, null, mNotificationList)
                    else -> null
                }
            }
            val disableButton = when (mTargetType) {
                // True when at least one item has read_f == 0, and a null read_f counts as read.
                // For example, read_f values [1, 0, null] give true, which enables the button.
                1 -> mNewsList?.any { it.read_f?.let { it == 0} ?: false} ?: false
                2 -> mNotificationList?.any { it.read_f?.let { it == 0} ?: false} ?: false
                else -> false
            }
            if (disableButton) {
                mBinding.readAll.isEnabled = true
                // Because this runs after changeAllReadTextColor, this color replaces the one set
                // there.
                mBinding.readAll.setTextColor(requireContext().getColor(R.color.mainMypageColor))
            } else {
                mBinding.readAll.isEnabled = false
                mBinding.readAll.setTextColor(requireContext().getColor(R.color.disableColor))
            }
            // A fresh layout manager resets scrolling, so the state saved in onItemClick is
            // restored right after it.
            mBinding.newsList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            mBinding.swipeRefresh.isRefreshing = false
            mBinding.newsList.layoutManager?.onRestoreInstanceState(mState)
        }
    }

    fun onReadAll(view: View) {
        // mCanReadAll is recomputed on each reload, so the tap is ignored when nothing was unread
        // at the last redraw.
        if (!mCanReadAll) { return }
        showProgress()
        if (mTargetType == 2) {
            // For notifications, one request covers the whole list and no id is passed.
            NewsModel.instance.readNotification(requireContext(), null, 1) { result, _ ->
                if (result?.info?.is_success == 1) {
                    // Local flags change only on success; a failure just dismisses the progress.
                    mNotificationList?.map { it.read_f = 1 }
                    this.showToast(getString(R.string.news_already_read))
                    dismissProgress()
                    reload()
                    return@readNotification
                }
                return@readNotification dismissProgress()
            }
            return
        }
        var i = 0
        // ニュースごとに既読APIを呼び、最後の応答で画面を更新する
        val loopSize = (mNewsList?.size ?: 0) - 1
        // loopSize is the last index. With 3 news, loopSize is 2, so the third counted response
        // shows the toast and reloads. i counts every response, including a null result.
        if (loopSize >= 0) {
            // One request is sent per item, and each item needs a non-null news_id or the !!
            // throws.
            mNewsList?.forEach { news ->
                val news_id = news.news_id!!
                NewsModel.instance.read(requireContext(), news_id) { result, _ ->
                    if (result?.info?.is_success == 1) { news.read_f = 1 }
                    // Only successful responses mark an item read, but every response advances i,
                    // so the list still reloads when some requests fail.
                    if (i >= loopSize) {
                        this.showToast(getString(R.string.news_already_read))
                        dismissProgress()
                        reload()
                    }
                    i++
                }
            }
        } else {
            // An empty or null list has nothing to mark, so the progress shown above is dismissed
            // at once.
            dismissProgress()
        }
    }

    override fun onItemClick(view: View, position: Int) {
        // Saved before leaving so that the next reload can return to this scroll position.
        mState = mBinding.newsList.layoutManager?.onSaveInstanceState()
        if (mTargetType == 2) {
            val linkUrl = mNotificationList?.getOrNull(position)?.link_url
            // Notifications without a link open nothing and are not marked read.
            if (linkUrl.isNullOrEmpty()) {
                return
            }
            showProgress()
            NewsModel.instance.readNotification(requireContext(), mNotificationList?.get(position)?.t_notification_id) { _, _ ->
                lifecycleScope.launchWhenResumed {
                    GlobalScope.launch(Dispatchers.Main) {
                        mNotificationList?.get(position)?.read_f = 1
                        mBinding.newsList.adapter?.notifyDataSetChanged()
                        dismissProgress()
                        CommonUtility.showDetailView(activity as BaseActivity, linkUrl, false)
                    }
                }
            }
            return
        }
        mNewsList?.getOrNull(position)?.let {
            // Nothing happens for a position outside the list or a news item without an id.
            it.news_id?.let { newsId ->
                showProgress()
                NewsModel.instance.read(requireContext(), newsId) { _, _ ->
                    lifecycleScope.launchWhenResumed {
                        GlobalScope.launch(Dispatchers.Main) {
                            mNewsList?.get(position)?.read_f = 1
                            mBinding.newsList.adapter?.notifyDataSetChanged()
                            dismissProgress()
                            CommonUtility.showNewsDetailView(activity as BaseActivity, newsId)
                        }
                    }
                }
            }
        }
    }

    private fun changeAllReadTextColor() {
        // Starts false and becomes true when any item has read_f == 0, the same test reload uses
        // for enabling the button.
        mCanReadAll = false
        when (mTargetType) {
            1 -> {
                mNewsList?.forEach {
                    if (it?.read_f?.let { it == 0 } == true) {
                        mCanReadAll = true
                    }
                }
                if (mNewsList?.isNotEmpty() == true) {
                    mBinding.readAll.visibility = View.VISIBLE
                } else {
                    // INVISIBLE hides the button but keeps its layout space.
                    mBinding.readAll.visibility = View.INVISIBLE
                }
            }
            2 -> {
                mNotificationList?.forEach {
                    if (it?.read_f?.let { it == 0 } == true) {
                        mCanReadAll = true
                    }
                }
                if (mNotificationList?.isNotEmpty() == true) {
                    mBinding.readAll.visibility = View.VISIBLE
                } else {
                    mBinding.readAll.visibility = View.INVISIBLE
                }
            }
        }
        if (mCanReadAll) {
            // The color resources are read as strings and parsed, and reload sets the text color
            // again afterwards.
            mBinding.readAll.setTextColor(Color.parseColor(getString(R.color.mainColor)))
        } else {
            mBinding.readAll.setTextColor(Color.parseColor(getString(R.color.unableClick)))
        }
    }
}
