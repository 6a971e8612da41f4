/*
 * Hosts the news detail screen and inflates its bound layout.
 */
package jp.meltara.news

import android.os.Bundle
import jp.meltara.base.BaseActivity
import jp.meltara.databinding.ActivityNewsDetailBinding

class NewsDetailActivity : BaseActivity() {
    private lateinit var mBinding: ActivityNewsDetailBinding
    /**
     * Read from the "news_id" extra and null when that extra is absent, in which case
     * NewsDetailFragment falls back to its navigation argument.
     */
    var mNewsId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mNewsId = intent.getStringExtra("news_id")

        // Bind layout
        mBinding = ActivityNewsDetailBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
    }
}
