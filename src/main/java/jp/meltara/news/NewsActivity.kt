/*
 * Shows the news screen: after the base activity's setup, it inflates the view-bound news layout
 * and sets its root as the content view.
 */
package jp.meltara.news

import android.os.Bundle
import jp.meltara.base.BaseActivity
import jp.meltara.databinding.ActivityNewsBinding

class NewsActivity : BaseActivity() {
    private lateinit var mBinding: ActivityNewsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Bind layout
        mBinding = ActivityNewsBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
    }
}
