/*
 * Hosts the member registration form. It sets the inflated layout as its content and places
 * AddMemberInfoFragment in the container.
 */
package jp.meltara.login

import android.os.Bundle
import jp.meltara.R
import jp.meltara.base.BaseActivity
import jp.meltara.databinding.ActivityAddMemberInfoBinding

/**
 * 会員登録画面
 */
class AddMemberInfoActivity : BaseActivity() {

    private var mBinding: ActivityAddMemberInfoBinding? = null

    /**
     * 生成時の処理を行います。
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 各種初期化
        mBinding = ActivityAddMemberInfoBinding.inflate(layoutInflater)
        // The form fragment is added only on first creation, because after recreation the saved
        // state restores it.
        setContentView(mBinding!!.root)
        // 会員登録フォーム
        if (savedInstanceState == null) addFragment(R.id.container, AddMemberInfoFragment())
    }
}
