/*
 * Shows a category picker by hosting SelectCategoryFragment in the container view. Category codes
 * passed in the "select" extra are copied into the fragment's selected list before it is attached.
 */
package jp.meltara.mypage

import android.os.Bundle
import jp.meltara.R
import jp.meltara.base.BaseActivity
import jp.meltara.databinding.ActivitySelectAreaBinding
import jp.meltara.login.SelectCategoryFragment

/**
 * カテゴリ選択アクティビティ
 */
class SelectCategoryActivity : BaseActivity() {

    /**
     * バインディングオブジェクトのプロパティ.
     */
    private var mBinding: ActivitySelectAreaBinding? = null

    /**
     * 生成時に呼び出されるメソッド.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivitySelectAreaBinding.inflate(layoutInflater)
        setContentView(mBinding!!.root)
        val positionList = intent.getStringArrayExtra("select")
        // Reuses a fragment already restored into the container after recreation, so the flags and
        // codes set below reach the instance actually shown.
        val fragCtg = supportFragmentManager.findFragmentById(R.id.container) as? SelectCategoryFragment ?: SelectCategoryFragment()
        fragCtg.isBackForce = true
        fragCtg.isNewRegist = false
        // 選択済みのカテゴリコードを引き継ぐ
        if (positionList != null) {
            for (s in positionList) {
                fragCtg.mSelectedCategoryCdList.add(s)
            }
        }
        // Adds the fragment only on first creation, because after recreation the restored one is
        // already attached.
        if (savedInstanceState == null) addFragment(R.id.container, fragCtg)
   }

}
