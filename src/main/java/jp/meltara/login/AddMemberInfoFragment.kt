/*
 * Collects extra member details after login: it loads area and category lists from MemberModel,
 * shows each as a grid of toggleable cells, and sends the user's choices when either register
 * button is pressed. Loading is chained so categories are fetched only after areas succeed, and
 * the static initComplete callback fires once both have loaded. Registration runs four server
 * calls strictly in order: profile, area, category, then update. A failed load closes the
 * activity, while a failed registration step only shows a message and stops the chain. The two
 * selection lists are the only state shared between the grids and the registration calls.
 */
package jp.meltara.login

import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import jp.meltara.R
import jp.meltara.api.AreaData
import jp.meltara.api.CategoryData
import jp.meltara.api.MemberModel
import jp.meltara.base.BackPressListener
import jp.meltara.base.BaseActivity
import jp.meltara.base.BaseFragment
import jp.meltara.common.CommonConst
import jp.meltara.common.CommonUtility
import jp.meltara.common.CommonWebViewWithHeaderActivity
import jp.meltara.databinding.FragmentAddMemberInfoBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AddMemberInfoFragment : BaseFragment(), BackPressListener {
    companion object {
        /**
         * Held in the companion, so it outlives any one fragment instance; setSelectArea invokes
         * it after both lists load and then clears it, so it fires at most once per assignment.
         */
        var initComplete: (() -> Unit)? = null
    }


    private var _mBinding: FragmentAddMemberInfoBinding? = null
    /**
     * Throws once onDestroyView has cleared the binding, so any callback that arrives after the
     * view is gone and touches mBinding will fail.
     */
    private val mBinding get() = _mBinding!!
    var mErrorCount = 0
    /**
     * Holds area_cd values in tap order with no duplicates, because a second tap removes the code;
     * it is sent as-is to editArea.
     */
    var mSelectedAreaCdList = mutableListOf<String>()
    var mSelectedCategoryCdList = mutableListOf<String>()
    /**
     * Sorted by disp_order; a grid position indexes straight into this list, so the adapter's name
     * array must be built from the same order.
     */
    private var mCategoryList: List<CategoryData>? = null
    private var mBirthday: String? = null
    private var mAreaList: List<AreaData>? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        _mBinding = FragmentAddMemberInfoBinding.inflate(inflater)
        
        mBinding.btnRegist.isEnabled = true
        // Both buttons run the same registration flow.
        mBinding.btnRegist.setOnClickListener {
            onRegist()
        }

        mBinding.btnRegistAfter.isEnabled = true
        mBinding.btnRegistAfter.setOnClickListener {
            onRegist()
        }

        // Keys are the localized link labels; each value opens the in-app web view with that label
        // as its title and the matching URL.
        val linkList = mutableMapOf<String, () -> Unit>()
        linkList[getString(R.string.start_desc_link_02)] = {
            val intent = Intent(activity, CommonWebViewWithHeaderActivity::class.java)
            intent.putExtra("title", getString(R.string.start_desc_link_02))
            intent.putExtra("url", CommonConst.PRIVACY_PROTECTION_POLICY_URL)
            intent.putExtra("close", false)
            startActivity(intent)
        }
        linkList[getString(R.string.start_desc_link_01)] = {
            val intent = Intent(activity, CommonWebViewWithHeaderActivity::class.java)
            intent.putExtra("title", getString(R.string.start_desc_link_01))
            intent.putExtra("url", CommonConst.RULE_URL)
            intent.putExtra("close", false)
            startActivity(intent)
        }

        // 説明文の表示
        mBinding.desc.text = CommonUtility.createLinkSpannableString(
            requireContext(),
            getString(R.string.add_member_info_start_desc),
            linkList
        )

        // Without a LinkMovementMethod, the clickable spans in the description text would not
        // respond to taps.
        mBinding.desc.movementMethod = LinkMovementMethod.getInstance()

        // Fetching starts while the view is being created; the grids are filled later from the
        // network callbacks.
        setSelectArea()

        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? BaseActivity)?.supportActionBar?.setDisplayShowHomeEnabled(false)
        (activity as? BaseActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(false)
        (activity as? BaseActivity)?.setSkipBack(true)
    }

    override fun onResume() {
        super.onResume()
        (activity as? BaseActivity)?.logScreenView("add_meminfo")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _mBinding = null
    }

    /**
     * 選択対象の取得
     */
    private fun setSelectArea() {
        // Runs on the main dispatcher so showProgress is called on the UI thread.
        GlobalScope.launch(Dispatchers.Main) {
            showProgress()

            val successFunc: () -> Unit = {
                initComplete?.invoke()
                initComplete = null
            }

            // The category fetch is nested inside the area callback, so it begins only after areas
            // succeed; on an area failure the chain stops and success is never reached.
            setAreaItem {
                setCategoryItem {
                    dismissProgress()
                    successFunc()
                }
            }
        }
    }

    /**
     * エリア選択
     */
    private fun setAreaItem(success: () -> Unit) {
        MemberModel.instance.getAreaList(requireContext()) { result, errorMessage ->
            if (result?.info == null || result.info.list.isNullOrEmpty()) {
                dismissProgress()
                if (!errorMessage.isNullOrEmpty()) {
                    showErrorMessage(errorMessage) {
                        activity?.finish()
                    }
                } else {
                    showMessage(getString(R.string.other_error)) {
                        activity?.finish()
                    }
                }
                return@getAreaList
            }

            // 表示順でソート
            mAreaList = result.info.list.sortedWith(compareBy {
                it.disp_order
            })

            val areaNameList = mAreaList.orEmpty().map { it.area_name }.toTypedArray()

            // runOnUiThread may post this block instead of running it at once, so success() below
            // can run before the adapter is attached.
            activity?.runOnUiThread {
                // ListViewにアダプターを設定
                val adapter = ArrayAdapter(requireContext(), R.layout.view_grid_select, areaNameList)
                mBinding.areaList.adapter = adapter
                // Each tap toggles the code: tapping areas A, B, then A leaves the list as [B],
                // and the cell's background and text colour follow the new state.
                mBinding.areaList.setOnItemClickListener { parent, view, position, id ->
                    val areaCd = mAreaList?.get(position)?.area_cd
                    areaCd?.let {
                        // 選択されたアイテム
                        val selectedItem =
                            view as? TextView
                        selectedItem?.let { item ->
                            val idx = mSelectedAreaCdList.indexOf(areaCd)
                            if (idx >= 0) {
                                mSelectedAreaCdList.removeAt(idx)
                                item.setBackgroundResource(R.drawable.bg_grid_item_off)
                                item.setTextColor(requireContext().getColor(R.color.commonText))
                            } else {
                                mSelectedAreaCdList.add(areaCd)
                                item.setBackgroundResource(R.drawable.bg_grid_item_on)
                                item.setTextColor(requireContext().getColor(R.color.commonTextLight))
                            }
                        }
                    }
                }
            }
            success()
        }

    }

    /**
     * カテゴリ選択
     */
    private fun setCategoryItem(success: () -> Unit) {
        // Mirrors the area loader: an empty or failed result dismisses the progress indicator,
        // shows a message and finishes the activity when it is dismissed.
        MemberModel.instance.getCategoryList(requireContext()) { result, errorMessage ->
            if (result?.info == null || result.info.list.isNullOrEmpty()) {
                dismissProgress()
                if (!errorMessage.isNullOrEmpty()) {
                    showErrorMessage(errorMessage) {
                        activity?.finish()
                    }
                } else {
                    showMessage(getString(R.string.other_error)) {
                        activity?.finish()
                    }
                }
                return@getCategoryList
            }

            // 表示順でソート
            mCategoryList = result.info.list.sortedWith(compareBy {
                it.disp_order
            })

            val categoryNameList = mCategoryList.orEmpty().map { it.category_1_name }.toTypedArray()

            activity?.runOnUiThread {
                // ListViewにアダプターを設定
                val adapter =
                    ArrayAdapter(requireContext(), R.layout.view_grid_select, categoryNameList)
                mBinding.categoryList.adapter = adapter
                // Toggles category_1_cd values the same way the area grid toggles area codes.
                mBinding.categoryList.setOnItemClickListener { parent, view, position, id ->
                    val categoryCd = mCategoryList?.get(position)?.category_1_cd
                    categoryCd?.let {
                        // 選択されたアイテム
                        val selectedItem = view as TextView
                        selectedItem.let { item ->
                            val idx = mSelectedCategoryCdList.indexOf(categoryCd)
                            if (idx >= 0) {
                                mSelectedCategoryCdList.removeAt(idx)
                                item.setBackgroundResource(R.drawable.bg_grid_item_off)
                                item.setTextColor(requireContext().getColor(R.color.commonText))
                            } else {
                                mSelectedCategoryCdList.add(categoryCd)
                                item.setBackgroundResource(R.drawable.bg_grid_item_on)
                                item.setTextColor(requireContext().getColor(R.color.commonTextLight))
                            }
                        }
                    }
                }
            }
            success()
        }
    }

    /**
     * プロフィールを更新
     */
    private fun updateProfile(success: () -> Unit) {
        // The progress indicator is shown once for the whole chain; each step dismisses it on
        // failure, and on success onRegist's update callback dismisses it.
        showProgress()

        // プロフィール更新
        callUpadateProfile {
            // エリア更新
            callUpadateArea {
                // カテゴリ更新
                callUpadateCategory {
                    // 成功
                    success()
                }
            }
        }
    }

    /**
     * プロフィール変更を呼び出し
     */
    private fun callUpadateProfile(success: () -> Unit) {
        // 編集用情報
        val param = mutableMapOf<String, Any>()
        // The magazine checkbox is sent as the mail_f flag, 1 when checked and 0 otherwise.
        param["mail_f"] = if (mBinding.magazine.isChecked) 1 else 0

        MemberModel.instance.edit(requireContext(), param) { result, errorMessage ->
            if (result?.info == null || result.info.is_success != 1) {
                dismissProgress()
                if (errorMessage?.isNotEmpty() == true) {
                    showErrorMessage(errorMessage)
                } else {
                    showMessage(getString(R.string.other_error))
                }
                return@edit
            }
            success()
        }
    }

    /**
     * 会員登録
     */
    private fun onRegist() {
        // The update call is made only after the profile, area and category edits have all
        // succeeded.
        updateProfile {
            MemberModel.instance.update(requireContext()) { result, errorMessage ->
                dismissProgress()
                // Success requires result.status_cd to be exactly 200; a missing result is treated
                // as an error.
                if (result?.result == null || result.result.status_cd != 200) {
                    activity?.runOnUiThread {
                        if (errorMessage?.isNotEmpty() == true) {
                            // エラー表示
                            showErrorMessage(errorMessage)
                        } else {
                            showMessage(getString(R.string.other_error))
                        }
                    }
                    return@update
                }

                activity?.runOnUiThread {
                    // When pointF is set, the user goes straight home; otherwise the completion
                    // page opens with the query string from getWebViewParam appended after "?".
                    if (CommonConst.pointF) {
                        backToHome(null)
                    } else {
                        // 完了画面をWebViewで表示
                        val intent = Intent(activity, MemberRegistCompleteActivity::class.java)
                        intent.putExtra("title", getString(R.string.add_member_info_title))
                        intent.putExtra(
                            "url",
                            CommonConst.MEMBER_REGIST_COMPLETE_URL + "?" + CommonUtility.getWebViewParam(
                                requireContext()
                            )
                        )
                        intent.putExtra("close", false)
                        intent.putExtra("is_browser", true)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * エリア変更を呼び出し
     */
    private fun callUpadateArea(success: () -> Unit) {
        // Sends a snapshot of the current selection; if nothing is selected, an empty array is
        // sent.
        MemberModel.instance.editArea(
            requireContext(),
            mSelectedAreaCdList.toTypedArray()
        ) { result, errorMessage ->
            if (result?.info == null || result.info.is_success != 1) {
                dismissProgress()
                if (errorMessage?.isNotEmpty() == true) {
                    showErrorMessage(errorMessage)
                } else {
                    showMessage(getString(R.string.other_error))
                }
                return@editArea
            }
            success()
        }
    }

    /**
     * カテゴリ変更を呼び出し
     */
    private fun callUpadateCategory(success: () -> Unit) {
        // Sends a snapshot of the selected category codes, including an empty array when none are
        // chosen.
        MemberModel.instance.editCategory(
            requireContext(),
            mSelectedCategoryCdList.toTypedArray()
        ) { result, errorMessage ->
            if (result?.info == null || result.info.is_success != 1) {
                dismissProgress()
                if (errorMessage?.isNotEmpty() == true) {
                    showErrorMessage(errorMessage)
                } else {
                    showMessage(getString(R.string.other_error))
                }
                return@editCategory
            }
            success()
        }
    }

    /**
     * バックが押された場合の処理
     */
    override fun onBackPress(): Boolean {
        // バックでの動作は許可しない
        return false
    }

}
