package jp.meltara.base

import android.content.Intent

/**
 * Puts the given title into the prepared intent under "title" and starts it from the fragment's
 * activity. Nothing starts if the fragment is detached.
 */
internal class HandleOverrideUrlLoadingCallback(
    private val intent: Intent,
    private val fragment: BaseWebViewFragment
) : (String) -> Unit {
    override fun invoke(title: String) {
        intent.putExtra("title", title)
        fragment.activity?.startActivity(intent)
    }
}
