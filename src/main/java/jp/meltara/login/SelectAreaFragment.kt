/*
 * Shows a grid of prefectures loaded from the server and lets the user toggle any number of them
 * in or out of mSelectedAreaCdList. In the registration flow the next button saves the selection
 * and moves on to category selection. Otherwise the codes and names are handed back to the calling
 * activity on back press. onCreateView requests the list, sorts it and builds the adapter on the
 * UI thread; taps update the code list and the cell colors together. isNewRegist, isBackForce and
 * mSelectedAreaCdList are read while the view is built, so set them before the fragment is shown.
 */
package jp.meltara.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import jp.meltara.R
import jp.meltara.api.AreaData
import jp.meltara.api.MemberModel
import jp.meltara.base.BackPressListener
import jp.meltara.base.BaseActivity
import jp.meltara.base.BaseFragment
import jp.meltara.databinding.FragmentSelectAreaBinding

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

//-----------------------------
//都道府県選択画面
//-----------------------------
class SelectAreaFragment : BaseFragment(),BackPressListener {
    private var _mBinding: FragmentSelectAreaBinding? = null
    /**
     * Non-null accessor that is valid only between onCreateView and onDestroyView; it throws once
     * _mBinding has been cleared.
     */
    private val mBinding get() = _mBinding!!
    /**
     * Sorted by disp_order so that grid position i is always mAreaList[i]; stays null until the
     * first successful fetch.
     */
    private var mAreaList:List<AreaData>?=null
    /**
     * Selected area codes in tap order, with no duplicates because tapping a selected code removes
     * it. It is public so a caller can preset an earlier selection.
     */
    var mSelectedAreaCdList:MutableList<String> = mutableListOf()
    var isNewRegist = true
    var isBackForce = false
    override var isBack = false
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _mBinding = FragmentSelectAreaBinding.inflate(inflater)
        //新規登録
        if(isNewRegist) {
            // The title and next button appear only when registering; from my page the selection
            // is returned through onBackPress instead.
            mBinding.newRegistTitle.visibility = View.VISIBLE
            mBinding.btnNext.visibility = View.VISIBLE
        } else {
            //マイページから
            mBinding.newRegistTitle.visibility = View.GONE
            mBinding.btnNext.visibility = View.GONE
        }
        mBinding.btnNext.setOnClickListener {
            onNext(it)
        }
        showProgress()
        // Progress is dismissed first, so failure paths clear it as well.
        MemberModel.instance.getAreaList(requireContext()) { response, error ->
            dismissProgress()
            // A missing or empty list counts as failure: the server's error text is shown if
            // present, otherwise the generic error string.
            if(response?.info?.list == null||response.info.list.isNullOrEmpty()) {
                if(error == null||error.isNullOrEmpty()) {
                    showMessage(getString(R.string.other_error))
                } else {
                    showErrorMessage(error)
                }
                return@getAreaList
            }
            //表示順に並び替え
            mAreaList = response.info.list.sortedWith(compareBy { it.disp_order })
            // Names are gathered in the same sorted order as mAreaList, so adapter positions line
            // up with area codes.
            var areaNameList:Array<String?> = arrayOf()
            mAreaList?.forEach {
                areaNameList = areaNameList.plus(it.area_name)
            }
            //表示更新(別スレッドから呼ぶ)
            activity?.runOnUiThread {
                // Adapter and listener are set inside runOnUiThread because the callback may
                // arrive on another thread.
                val adapter = ArrayAdapter(requireContext(), R.layout.view_grid_select,
                    areaNameList)
                mBinding.areaList.adapter = adapter
                // For example, tapping position 3 whose code is unselected appends it and paints
                // the cell on; tapping it again finds the code, removes it and paints the cell
                // off.
                mBinding.areaList.setOnItemClickListener { adapterView, view, i, l ->
                    //クリック対象のエリアコード
                    val areaCd = mAreaList?.get(i)?.area_cd
                    if(areaCd != null) {
                        //セルの表示も変更
                        val childView = view
                        // The code list changes only when the tapped cell is a TextView; any other
                        // view leaves the selection untouched.
                        if(childView is TextView) {
                            //選択状態かを調べる
                            val selectIndex = mSelectedAreaCdList.indexOf(areaCd)
                            //選択状態ならリストから外す
                            if(selectIndex >= 0) {
                                mSelectedAreaCdList.removeAt(selectIndex)
                                childView.setBackgroundResource(R.drawable.bg_grid_item_off)
                                childView.setTextColor(requireContext().getColor(R.color.commonText))
                            } else {
                                //選択リストに追加
                                mSelectedAreaCdList.add(areaCd)
                                childView.setBackgroundResource(R.drawable.bg_grid_item_on)
                                childView.setTextColor(requireContext().getColor(R.color.commonTextLight))
                            }
                        }
                    }
                }
                //新規登録以外の場合、すでに選択済みのエリアを選択状態に変更
                if(!isNewRegist) {
                    showProgress()
                    // The delay gives the grid time to lay out its cells before getChildAt. A
                    // position with no laid-out child returns null, fails the TextView check and
                    // is skipped.
                    GlobalScope.launch (Dispatchers.Main){
                        delay(500)
                        mAreaList!!.forEachIndexed{ i,area ->
                            try {
                                val childView = mBinding.areaList.getChildAt(i)
                                if (childView is TextView) {
                                    //選択状態なら選択状態のスタイルにする
                                    if (mSelectedAreaCdList.indexOf(area.area_cd) >= 0) {
                                        childView.setBackgroundResource(R.drawable.bg_grid_item_on)
                                        childView.setTextColor(
                                            requireContext().getColor(R.color.commonTextLight)
                                        )
                                    } else {
                                        //選択状態ではなければ未選択を設定
                                        childView.setBackgroundResource(R.drawable.bg_grid_item_off)
                                        childView.setTextColor(
                                            requireContext().getColor(R.color.commonText)
                                        )
                                    }
                                }
                            } catch(e:Exception) {

                            }
                        }
                        // Closes the progress opened just before the delayed repaint.
                        dismissProgress()
                    }
                }
            }
        }
        return mBinding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // In forced-back mode this fragment registers itself as the activity's listener and shows
        // the Up arrow.
        if(isBackForce) {
            (activity as? BaseActivity)?.setSkipBack(true)
            (activity as? BaseActivity)?.setMListener(this)
            (activity as? BaseActivity)?.supportActionBar?.setDisplayShowHomeEnabled(true)
            (activity as? BaseActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        // Hosted by SelectAreaActivity, the Up arrow is always shown.
        if(activity is SelectAreaActivity) {
            (activity as?BaseActivity)?.supportActionBar?.setDisplayShowHomeEnabled(true)
            (activity as? BaseActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
    }
    override fun onResume() {
        super.onResume()
        // A different screen name is logged for each flow, on every resume.
        if(isNewRegist) {
            (activity as? BaseActivity)?.logScreenView("area_choice")
        } else {
            (activity as? BaseActivity)?.logScreenView("mypage_area")
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views once the view is destroyed; any later mBinding access throws.
        _mBinding = null
    }
    /***
     * 選択エリアを保存して次へ
     */
    fun onNext(view: View) {
        //APIをコール
        showProgress()
        // Sends the whole selection, which may be empty; only is_success == 1 counts as success.
        MemberModel.instance.editArea(requireContext(),
            mSelectedAreaCdList.toTypedArray()) { response, error ->
            dismissProgress()
            if(response?.info == null||response.info.is_success != 1) {
                if(error == null||error.isNullOrEmpty()) {
                    showMessage(getString(R.string.other_error))
                } else {
                    showErrorMessage(error)
                }
                return@editArea
            }
            //成功
            activity?.runOnUiThread {
                // On success the container is replaced with category selection, on the UI thread.
                replaceFragment(R.id.container, SelectCategoryFragment())
            }
        }
    }
    /***
     * 画面遷移
     */
    override fun onBackPress():Boolean {
        //返り値用埋め込み
        val areaNameArray = arrayListOf<String>()
        // Names are collected in code order. A code with no match in mAreaList, or any code when
        // the list never loaded, adds no name, so the two arrays can differ in length.
        mSelectedAreaCdList.forEach {
            //該当するエリアコードを持つ都道府県名をセット
            mAreaList?.filter{ area ->
                area.area_cd == it
            }?.forEach { area ->
                areaNameArray.add(area.area_name)
            }
        }
        val intent = Intent().apply {
            putExtra("select_area_cd_list",mSelectedAreaCdList.toTypedArray())
            putExtra("select_area_name_list",areaNameArray.toTypedArray())
        }
        // Both arrays go back with RESULT_OK and the activity finishes.
        activity?.setResult(Activity.RESULT_OK,intent)
        activity?.finish()
        return false
    }
}
