/*
 * Lets the user pick categories from a grid loaded through MemberModel, in one of two modes chosen
 * by isNewRegist before the view is created. onCreateView fetches the list, sorts it by
 * disp_order, fills the grid with names and toggles each tapped code in mSelectedCategoryCdList.
 * In the non-new mode, cells whose codes are already in that list are recolored after a delay. In
 * the new mode, onNext submits the selection, then opens a web view or goes home. When isBackForce
 * is set, the fragment becomes the activity's back listener, and onBackPress returns the selected
 * codes and names as the activity result.
 */
package jp.meltara.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView

import jp.meltara.R
import jp.meltara.api.CategoryData
import jp.meltara.api.MemberModel
import jp.meltara.base.BackPressListener
import jp.meltara.base.BaseActivity
import jp.meltara.base.BaseFragment
import jp.meltara.common.CommonUtility
import jp.meltara.common.CommonWebViewWithHeaderActivity
import jp.meltara.databinding.FragmentSelectCategoryBinding

class SelectCategoryFragment : BaseFragment(), BackPressListener{

    /**
     * Non-null only between onCreateView and onDestroyView; the mBinding getter throws outside
     * that window.
     */
    private var _mBinding: FragmentSelectCategoryBinding? = null
    /**
     * Stays null until a fetch returns a non-empty list; once sorted, grid position n is element
     * n.
     */
    private var mCategoryList: List<CategoryData>? = null
    /**
     * Holds category_1_cd codes in tap order, each at most once. A tapped code is removed if
     * present and appended otherwise.
     */
    var mSelectedCategoryCdList: MutableList<String> = mutableListOf()
    /**
     * Must be set before onCreateView. True shows the title and next button; false hides them and
     * recolors already selected cells.
     */
    var isNewRegist = true
    /**
     * Read only in onViewCreated, so it must be set before the view is created.
     */
    var isBackForce = false

    private val mBinding: FragmentSelectCategoryBinding
        get() = _mBinding!!

    companion object {
        /**
         * Shared by every instance. It is set once a category submit succeeds, and any instance
         * made before that finishes its activity when it resumes. A new instance lowers it.
         */
        var isFinish = false
    }

    init {
        isFinish = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            : View {
        _mBinding = FragmentSelectCategoryBinding.inflate(inflater)
        if (isNewRegist) {
            mBinding.newRegistTitle.visibility = View.VISIBLE
            mBinding.btnNext.visibility = View.VISIBLE
        } else {
            mBinding.newRegistTitle.visibility = View.GONE
            mBinding.btnNext.visibility = View.GONE
        }
        mBinding.btnNext.setOnClickListener { this.onNext(it) }
        showProgress()
        // A null result or an empty list counts as a failure and goes to the error branch.
        MemberModel.instance.getCategoryList(requireContext()) { result, errorList ->
            this.dismissProgress()
            if (result != null && !result.info?.list.isNullOrEmpty()) {
                // 表示順で order by
                mCategoryList = result.info?.list?.sortedBy { it.disp_order }
                // 表示名リスト生成
                var categoryNameList = arrayOf<String?>()
                // Names are built in the same sorted order, so adapter position equals list index;
                // disp_order 3, 1, 2 puts the item with 1 at position 0.
                mCategoryList?.forEach { category ->
                    categoryNameList += category.category_1_name
                }
                activity?.runOnUiThread {
                    // グリッドビューに表示名リストセット
                    val adapter = ArrayAdapter(
                        requireContext(),
                        R.layout.view_grid_select, categoryNameList)
                    mBinding.categoryList.adapter = adapter
                    mBinding.categoryList.onItemClickListener =
                        AdapterView.OnItemClickListener { _, clicked, position, _ ->
                            val category = mCategoryList?.get(position)?.category_1_cd
                            if(category!= null){
                                // The tapped child view is the one passed to the listener.
                                val view = clicked as TextView
                                // With ["A"], tapping A leaves [], while tapping B gives ["A",
                                // "B"], and the cell colors follow.
                                val index = mSelectedCategoryCdList.indexOf(category)
                                if(index >= 0){
                                    mSelectedCategoryCdList.removeAt(index)
                                    view.setBackgroundResource(R.drawable.bg_grid_item_off)
                                    view.setTextColor(requireContext().getColor(R.color.commonText))
                                } else {
                                    mSelectedCategoryCdList.add(category)
                                    view.setBackgroundResource(R.drawable.bg_grid_item_on)
                                    view.setTextColor(requireContext().getColor(R.color.commonTextLight))
                                }
                            }
                        }
                    // 区分が「マイページ」の場合は選択済みの項目を色付け
                    if (!isNewRegist) {
                        // 選択済みのカテゴリーを選択状態にするため
                        // 直近のカテゴリーリストの更新が終わるまで0.5秒待機する
                        showProgress()
                        // Cells recolored here are only those built when the delay ends; the tap
                        // listener is already attached.
                        Handler(Looper.getMainLooper()).postDelayed(
                            // Runnableをインスタンス化
                            {
                                // The 500 ms delay is there so the grid has laid out its children
                                // first. Child indices are offset by the first visible position,
                                // and positions without a built child are skipped.
                                for(idx in mCategoryList!!.indices){
                                    // With firstVisiblePosition 4, idx 6 maps to child 2, while
                                    // idx 2 maps to -2, gets null and is skipped.
                                    val view = mBinding.categoryList.getChildAt(idx - mBinding.categoryList.firstVisiblePosition) as? TextView ?: continue
                                    val index = mSelectedCategoryCdList.indexOf(mCategoryList!![idx].category_1_cd)
                                    // イベントリスナーは登録済みなのでセットのみを行う
                                    if (index >= 0) {
                                        // 選択済み
                                        view.setBackgroundResource(R.drawable.bg_grid_item_on)
                                        view.setTextColor(requireContext().getColor(R.color.commonTextLight))
                                    } else {
                                        // 非選択
                                        view.setBackgroundResource(R.drawable.bg_grid_item_off)
                                        view.setTextColor(requireContext().getColor(R.color.commonText))
                                    }
                                }
                                dismissProgress()
                            }, 500
                        )
                    }
                }
            } else {
                // Server errors are shown when present; otherwise a generic message is shown.
                if (!errorList.isNullOrEmpty()) {
                    showErrorMessage(errorList)
                } else {
                    showMessage(getString(R.string.other_error))
                }
            }
        }
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Routes back presses to onBackPress and shows the up arrow, so leaving this screen
        // returns the selection as a result.
        if(isBackForce) {
            //SkipBackをtrueに
            (activity as? BaseActivity)?.setSkipBack(true)
            (activity as? BaseActivity)?.setMListener(this)
            (activity as? BaseActivity)?.supportActionBar?.setDisplayShowHomeEnabled(true)
            (activity as? BaseActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onResume() {
        super.onResume()
        if (isFinish) {
            activity?.finish()
        } else {
            // The screen name logged depends on the mode, so the two flows are counted apart.
            if (isNewRegist) {
                (activity as? BaseActivity)?.logScreenView("cate_choice")
            } else {
                (activity as? BaseActivity)?.logScreenView("mypage_cate")
            }

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding with the view; any callback that touches mBinding after this throws.
        _mBinding = null
    }

    /**
     * Sends the whole current selection as an array; an empty selection is sent as is.
     */
    fun onNext(view: View) {
        this.showProgress()
        MemberModel.instance.editCategory(requireContext(),mSelectedCategoryCdList.toTypedArray()) { result, errorList ->
            dismissProgress()
            // Only is_success equal to 1 counts as success; any other value or a null result falls
            // through to the error branches.
            if (result?.info?.is_success == 1) {
                activity?.runOnUiThread {
                    // A pending URL is resumed here. Its text from the first "param" onward is
                    // replaced by getWebViewParam, and it is then cleared so it opens once.
                    if (CommonUtility.lastClickURL != "") {
                        val intent = Intent(requireContext(), CommonWebViewWithHeaderActivity::class.java)
                        val i = CommonUtility.lastClickURL.indexOf("param")
                        CommonUtility.lastClickURL = CommonUtility.lastClickURL.substring(0, i)
                        CommonUtility.lastClickURL += CommonUtility.getWebViewParam(requireContext())
                        intent.putExtra("url", CommonUtility.lastClickURL)
                        intent.putExtra("title", getString(R.string.ticket_info_title))
                        CommonUtility.lastClickURL = ""
                        startActivity(intent)
                    } else {
                        this.backToHome(CommonUtility.getTabIndex("top"))
                    }
                    // Set before finishing, so instances still in the back stack finish their
                    // activities when they resume.
                    isFinish = true
                    activity?.finish()
                }
            } else if (!errorList.isNullOrEmpty()) {
                showErrorMessage(errorList)
            } else {
                showMessage(getString(R.string.other_error))
            }
        }
    }

    override fun onBackPress(): Boolean {
        // Names are looked up per selected code, in selection order, so both result arrays line up
        // when each code matches one category.
        val categoryNameList = mutableListOf<String?>()
        mSelectedCategoryCdList.forEach { selected ->
            mCategoryList?.filter { it.category_1_cd == selected }?.forEach { category ->
                categoryNameList.add(category.category_1_name)
            }
        }
        val intent = Intent()
        intent.putExtra("select_category_cd_list", mSelectedCategoryCdList.toTypedArray())
        intent.putExtra("select_category_name_list", categoryNameList.toTypedArray())

        // RESULT_OK is set even when nothing is selected, and the activity is finished here before
        // false is returned.
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
        return false
    }
}
