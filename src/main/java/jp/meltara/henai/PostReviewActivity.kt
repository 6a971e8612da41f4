/*
 * Shows a PostReviewFragment and passes it the review extras from the launching intent.
 */
package jp.meltara.henai

import android.os.Bundle
import jp.meltara.R
import jp.meltara.base.BaseActivity
import jp.meltara.databinding.ActivityPostReviewBinding

class PostReviewActivity: BaseActivity() {
    private var mBinding: ActivityPostReviewBinding ?= null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityPostReviewBinding.inflate(layoutInflater)
        setContentView(mBinding!!.root)
        // Reuses the fragment restored after recreation or makes a new one, so the extras reach
        // whichever instance is shown.
        val fragment = (supportFragmentManager.findFragmentById(R.id.container) as? PostReviewFragment ?: PostReviewFragment()).apply {
            // Absent int extras become -1, and absent string extras become null.
            mLetsReviewId = intent.getIntExtra("lets_review_id", -1)
            mTitle = intent.getStringExtra("title")
            mLevel = intent.getIntExtra("level", -1)
            mReviewId = intent.getIntExtra("review_id", -1)
            mParentReviewId = intent.getIntExtra("parent_review_id", -1)
            mTargetType = intent.getIntExtra("target_type", -1)
            mTargetId = intent.getStringExtra("target_id")
        }
        // The fragment is added only on first creation, because after recreation the restored
        // fragment is already in place.
        if (savedInstanceState == null) addFragment(R.id.container, fragment)
    }
}
