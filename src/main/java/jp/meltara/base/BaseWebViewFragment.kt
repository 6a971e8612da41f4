package jp.meltara.base

import kotlinx.coroutines.delay

// delayをつけてToastを表示する
suspend fun BaseWebViewFragment.showToastAfterDelay(delayMillis: Long, message: String) {
    // Suspends rather than blocks; if the coroutine is cancelled, no toast appears.
    delay(delayMillis)
    showToast(message)
}
