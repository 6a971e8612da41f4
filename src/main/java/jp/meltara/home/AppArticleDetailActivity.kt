/*
 * Hosts the app article detail screen. It reads the article id and the back-to-home flag from the
 * launching intent into public fields that its fragment reads later.
 */
package jp.meltara.home

import android.os.Bundle

import jp.meltara.base.BaseActivity
import jp.meltara.databinding.ActivityAppArticleDetailBinding

class AppArticleDetailActivity : BaseActivity() {
    var mArticleId: String? = null
    var isBackHome = false
    private lateinit var mBinding: ActivityAppArticleDetailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mArticleId = intent.getStringExtra("article_id")
        isBackHome = intent.getBooleanExtra("is_backhome", false)

        mBinding = ActivityAppArticleDetailBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

    }

}
