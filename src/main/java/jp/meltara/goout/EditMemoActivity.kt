/*
 * Hosts the memo editing screen: it inflates a layout containing a container view and passes the
 * intent's odekake_id, title and memo to an EditMemoFragment placed there.
 */
package jp.meltara.goout

import android.os.Bundle
import jp.meltara.R
import jp.meltara.base.BaseActivity
import jp.meltara.databinding.ActivitySelectAreaBinding

class EditMemoActivity : BaseActivity() {
    private var mBinding: ActivitySelectAreaBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivitySelectAreaBinding.inflate(layoutInflater)
        setContentView(mBinding?.root)

        // Reuses the fragment restored into the container after recreation, so the intent values
        // are reapplied to it on every onCreate; a missing odekake_id becomes 0.
        val fragment = supportFragmentManager.findFragmentById(R.id.container) as? EditMemoFragment ?: EditMemoFragment()
        fragment.mOdekakeId = intent.getIntExtra("odekake_id", 0)
        fragment.mTitle = intent.getStringExtra("title")
        fragment.mMemo = intent.getStringExtra("memo")
        // Only a first launch adds the fragment, because a restored one is already attached.
        if (savedInstanceState == null) addFragment(R.id.container, fragment)
    }
}
