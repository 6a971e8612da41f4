/*
 * Provides a shared return-to-home chain. While the static isBackHome flag is set, each non-home
 * activity finishes as it resumes, until one whose isHome() is true clears the flag and runs
 * afterBackToHome.
 */
package jp.meltara.miniapp.common

import android.os.Bundle
import jp.meltara.base.BaseActivity

abstract class MiniAppBaseActivity : BaseActivity() {
    companion object {
        // ホームに戻るトリガー
        var isBackHome = false
        // 強制的にデータを更新フラグ
        var isForceInit = false
    }
    var isBackAndReload = false
    /**
     * 起動
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * 再起動
     */
    override fun onResume() {
        super.onResume()
        if (isBackHome) backToHome()
    }

    open fun afterBackToHome() {}
    open fun isHome(): Boolean { return false }

    /**
     * The flag lives in the companion, so every subclass instance in the process shares it.
     */
    fun backToHome() {
        if (isHome()) {
            isBackHome = false
            afterBackToHome()
        } else {
            isBackHome = true
            finish()
        }
    }

    open fun reload() {

    }
}
