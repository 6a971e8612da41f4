/*
 * Shows a swipe-to-refresh list of history entries for one target type. getInstance stores the
 * type in the arguments bundle, and onCreate reads it back. onCreateView, onResume and a swipe
 * each call refresh, which fetches the list through HistoryModel and replaces mTargetList. reload
 * then installs a new adapter over that list and stops the spinner. The binding exists only
 * between onCreateView and onDestroyView.
 */
package jp.meltara.mypage

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.meltara.api.HistoryData
import jp.meltara.api.HistoryModel
import jp.meltara.base.BaseActivity
import jp.meltara.base.BaseFragment
import jp.meltara.common.TargetType
import jp.meltara.databinding.FragmentHistoryTargetListBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class HistoryTargetListFragment : BaseFragment() {

    private var _mBinding: FragmentHistoryTargetListBinding? = null
    /**
     * Throws if read while _mBinding is null, that is, before onCreateView or after onDestroyView;
     * the error branch in refresh uses safe calls on _mBinding instead.
     */
    private val mBinding get() = _mBinding!!

    var mTargetType = TargetType.SPOT
    var mTargetList: MutableList<HistoryData> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 対象の取り出し
        mTargetType = if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getSerializable("targetType", TargetType::class.java) ?: TargetType.SPOT
        } else {
            arguments?.getSerializable("targetType") as? TargetType ?: TargetType.SPOT
        }
    }

    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View? {
        _mBinding = FragmentHistoryTargetListBinding.inflate(inflater)

        refresh()

        return mBinding.root
    }

    override fun onResume() {
        super.onResume()
        refresh()

        // Only SPOT, EVENT and ARTICLE log a screen name, and nothing is logged when the host
        // activity is not a BaseActivity.
        when(mTargetType) {
            TargetType.SPOT -> (activity as? BaseActivity)?.logScreenView("mypage_history_spot")
            TargetType.EVENT -> (activity as? BaseActivity)?.logScreenView("mypage_history_event")
            TargetType.ARTICLE -> (activity as? BaseActivity)?.logScreenView("mypage_history_article")
            else -> {
                // 何もしない
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _mBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mBinding.swipeRefreshLayout.setOnRefreshListener {
            refresh()
        }
    }

    fun refresh() {
        showProgress()
        // Progress is dismissed on every callback. An error stops the spinner and keeps the
        // previous list; otherwise the list is rebuilt from data.info.list and is left empty if
        // any link in that chain is null.
        HistoryModel.instance.getHistoryList(requireContext(), mTargetType.value) { data, apiError ->
            dismissProgress()

            if (apiError != null) {
                _mBinding?.swipeRefreshLayout?.isRefreshing = false
                showErrorMessage(apiError)
                return@getHistoryList
            }

            mTargetList = mutableListOf()
            data?.info?.list?.let { list ->
                for (i in list) {
                    mTargetList.add(i)
                }
            }
            reload()
        }
    }

    fun reload() {
        // The inner main-thread coroutine starts only once the fragment is resumed; the adapter is
        // null when context is null.
        lifecycleScope.launchWhenResumed {
            GlobalScope.launch(Dispatchers.Main) {
                mBinding.historyListView.adapter = context?.let {
                    HistoryTargetListAdapter(activity as BaseActivity,mTargetType, mTargetList)
                }

                mBinding.historyListView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                mBinding.swipeRefreshLayout.isRefreshing = false
            }
        }
    }

    companion object {
        fun getInstance(paramTargetType : TargetType) : HistoryTargetListFragment {
            val bundle= Bundle().apply {
                // Uses the same "targetType" key that onCreate reads.
                putSerializable("targetType", paramTargetType)
            }
            return HistoryTargetListFragment().apply {
                arguments = bundle
            }
        }
    }
}
