/*
 * Shows a pull-to-refresh list of app articles. refresh shows a progress indicator and asks
 * ArticleAppModel for the list. The reply is flattened into mArticleList as each parent header
 * followed by its children sorted by order. A new AppArticleListAdapter is then built over that
 * list on the main dispatcher. Tapping a child row opens AppArticleDetailActivity for that
 * article's id, while header taps do nothing.
 */
package jp.meltara.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.meltara.api.ArticleAppModel
import jp.meltara.base.BaseActivity
import jp.meltara.base.BaseFragment
import jp.meltara.databinding.FragmentAppArticleBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * アプリ記事の一覧Fragment
 */
class AppArticleFragment : BaseFragment(), AppArticleListChildViewHolder.AppArticleListItemClickListener {

    // region define
    companion object {
        var isVisible : Boolean = false
    }
    // endregion define

    // region properties
    private var _mBinding: FragmentAppArticleBinding? = null
    /**
     * Holds header and child rows flattened in display order. Each load builds a new list, so an
     * attached adapter keeps showing the old one until it is replaced.
     */
    var mArticleList: MutableList<Any> = ArrayList()
    // endregion properties

    val mBinding get() = _mBinding!!

    // region override methods
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding stays held only between here and onDestroyView; reading mBinding outside
        // that window throws because of the non-null assertion.
        _mBinding = FragmentAppArticleBinding.inflate(inflater)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A pull reruns the same load, and the spinner is stopped only inside refresh's completion
        // block.
        mBinding.swipeRefreshLayout.setOnRefreshListener {
            refresh()
        }

        // Loads on every view creation, so returning from the back stack fetches again.
        refresh()
    }

    override fun onResume() {
        super.onResume()
        (activity as? BaseActivity)?.logScreenView("hat_list")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references with the view; the Fragment itself may outlive them.
        _mBinding = null
    }
    // endregion override methods

    // region private methods
    private fun refresh() {
        showProgress()

        // The completion block posts the view work to the main dispatcher instead of touching
        // views on whatever thread the model calls back on.
        getAppArticleList(requireContext()) {
            GlobalScope.launch(Dispatchers.Main) {
                // もし、アクセス時に画面を閉じられたらここで死亡する
                try {
                    // The adapter is given whatever list mArticleList points to now; a later load
                    // swaps the field, not this adapter's list, so each load needs a new adapter.
                    val adapter = if (context != null) AppArticleListAdapter(activity as BaseActivity, this@AppArticleFragment, mArticleList) else null
                    mBinding.appArticleListView.adapter = adapter
                    mBinding.appArticleListView.layoutManager =
                        LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                    mBinding.swipeRefreshLayout.isRefreshing = false
                    // Pairs with showProgress at the start of refresh.
                    dismissProgress()
                } catch (e: Exception) {
                    // 何もしない
                }
            }
        }
    }
    // endregion private methods

    // region listener
    override fun onItemClick(view: View, position: Int) {
        // Header rows and invalid positions are skipped; if the view is no longer attached,
        // getChildAdapterPosition gives -1 and getOrNull returns null.
        if (mArticleList.getOrNull(position) is ArticleAppChildData) {
            val data = mArticleList[position] as ArticleAppChildData
            val intent = Intent(activity, AppArticleDetailActivity::class.java)
            // The detail screen receives the article through the "article_id" extra.
            intent.putExtra("article_id", data.t_article_app_id)
            activity?.startActivity(intent)
        }
    }
    // endregion listener

    /**
     * 一覧を取得する
     */
    private fun getAppArticleList(context: Context, complete: () -> Unit) {

        ArticleAppModel.getInstance().getArticleList(context, null) { result, e ->

            if (result?.info != null) {
                // The list is replaced only when info is present; otherwise the previous rows
                // stay, and complete still rebuilds the adapter over them.
                mArticleList = mutableListOf()
                // A hit_count of 0 leaves the fresh list empty, so the screen shows no rows.
                if (result.info.hit_count > 0) {
                    result.info.parent_list?.forEach { item ->
                        mArticleList.add(ArticleAppParentData(item.parent_title, item.parent_image_url))
                        // この親に属する子を変換する
                        val childList = ArrayList<ArticleAppChildData>()
                        item.children_list?.forEach { child ->
                            childList.add(ArticleAppChildData(child.title, child.order, child.t_article_app_id, child.image_url, child.new_flag, child.publish_date))
                        }
                        if (childList.size > 1) {
                            // Children appear in ascending order regardless of server order, e.g.
                            // orders 3, 1, 2 become 1, 2, 3; sortBy keeps equal orders in their
                            // received order.
                            childList.sortBy { it.order }
                        }
                        childList.forEach {
                            mArticleList.add(it)
                        }
                    }
                }
            }

            // Runs whether or not e is set, so the spinner is always cleared.
            complete()
        }
    }

}
