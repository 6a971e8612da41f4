/*
 * Hosts SelectAreaFragment as a standalone prefecture picker outside new registration. Area codes
 * already chosen arrive in the "select" string-array extra and are appended to the fragment's
 * mSelectedAreaCdList before it is shown.
 */
package jp.meltara.mypage

import android.os.Bundle

import jp.meltara.R
import jp.meltara.base.BaseActivity
import jp.meltara.databinding.ActivitySelectAreaBinding
import jp.meltara.login.SelectAreaFragment

/**
 * 都道府県選択画面(マイページから遷移)
 */
class SelectAreaActivity : BaseActivity() {

    /** 画面部品 */
    private var mBinding: ActivitySelectAreaBinding? = null

    /**
     * Activity Create
     *
     * @param savedInstanceState SavedStateInstance
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //画面部品取得
        mBinding = ActivitySelectAreaBinding.inflate(layoutInflater)
        setContentView(mBinding!!.root)

        //選択済みエリアを引き継ぎ
        val storedAreaList: Array<String?>? = intent.getStringArrayExtra("select")
        // After recreation the fragment manager has restored the fragment into R.id.container, so
        // it is reused; its flags and preselected codes are applied again either way.
        val selectAreaFragment = supportFragmentManager.findFragmentById(R.id.container) as? SelectAreaFragment ?: SelectAreaFragment()
        selectAreaFragment.isBackForce = true
        selectAreaFragment.isNewRegist = false
        // A null entry in the incoming array throws at value!!.
        storedAreaList?.forEach { value ->
            selectAreaFragment.mSelectedAreaCdList.add(value!!)
        }
        // A fragment restored from saved state is already attached, so it is added only on first
        // creation.
        if (savedInstanceState == null) addFragment(R.id.container, selectAreaFragment)
    }

}
