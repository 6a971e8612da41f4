/*
 * Base fragment that wires an optional toolbar into the hosting BaseActivity and forwards
 * progress, dialog, toast and navigation calls to it. If the host is not a BaseActivity, those
 * forwarding helpers do nothing. replaceFragment adds a back stack entry before replacing, so the
 * next fragment's onViewCreated sees a non-empty back stack and shows the up arrow unless its
 * isBack is false.
 */
package jp.meltara.base

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import jp.meltara.R
import jp.meltara.api.Error
import jp.meltara.common.CommonConst
import jp.meltara.common.CommonToolbar
import jp.meltara.login.AddMemberInfoActivity

abstract class BaseFragment : Fragment() {
    /**
     * Subclasses set this to false to keep the up arrow hidden even when the back stack has
     * entries.
     */
    open var isBack = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the layout has no toolbar view, all action bar setup is skipped.
        val commonToolbar = view.findViewById<CommonToolbar>(R.id.toolbar)
        commonToolbar?.let { toolbar ->
            toolbar.setOnApplyWindowInsetsListener { v, insets ->
                val params = v.layoutParams as RelativeLayout.LayoutParams
                // Moves the toolbar below the status bar; the cast requires the toolbar's parent
                // to be a RelativeLayout.
                params.topMargin = insets.systemWindowInsetTop
                v.layoutParams = params
                insets
            }
            (activity as? BaseActivity)?.setSupportActionBar(toolbar)
            (activity as? BaseActivity)?.supportActionBar?.title = null
            // A null activity or fragment manager counts as zero entries, so the first fragment of
            // a fresh activity gets no up arrow.
            if (isBack && (activity as? BaseActivity)?.supportFragmentManager?.backStackEntryCount ?: 0 > 0) {
                (activity as? BaseActivity)?.supportActionBar?.setDisplayShowHomeEnabled(true)
                (activity as? BaseActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            } else {
                (activity as? BaseActivity)?.supportActionBar?.setDisplayShowHomeEnabled(false)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        view?.invalidate()
    }

    override fun onPause() {
        super.onPause()
    }

    fun checkAddMemberInfo(initComplete: () -> Unit) {
        if (!CommonConst.letsServiceUseF) {//letsサービス利用不可能な場合、アドメン情報追加アクティビティに遷移
            startActivity(Intent(this@BaseFragment.activity, AddMemberInfoActivity::class.java))
        } else {
            // initComplete runs only when the service flag is set; after the redirect it is not
            // called.
            initComplete()
        }
    }

    fun showProgress() {
        (activity as? BaseActivity)?.showProgress()
    }

    fun dismissProgress() {
        (activity as? BaseActivity)?.dismissProgress()
    }

    fun forceDismissProgress() {
        // Uses the shared static dialog directly, so this works even when activity is null.
        BaseActivity.mProgressDialog?.dismiss()
        BaseActivity.mProgressDialog = null
    }

    fun showErrorMessage(error: List<Error>, isErrorCode: Boolean = true, func: (() -> Unit)? = null) {
        (activity as? BaseActivity)?.showErrorMessage(error, isErrorCode, func)
    }

    fun showMessage(message: String?, func: (() -> Unit)? = null) {
        (activity as? BaseActivity)?.showMessage(message, func)
    }

    fun showConfirm(message: String?, positive: String, negative: String, func: (Boolean) -> Unit) {
        (activity as? BaseActivity)?.showConfirm(message, positive, negative, func)
    }

    fun showConfirm(title: String?, message: String?, positive: String, negative: String, func: (Boolean) -> Unit) {
        (activity as? BaseActivity)?.showConfirm(title, message, positive, negative, func)
    }

    fun showToast(message: String) {
        (activity as? BaseActivity)?.showToast(message)
    }

    fun replaceFragment(containerId: Int, fragment: BaseFragment) {
        (activity as? BaseActivity)?.supportFragmentManager?.beginTransaction()?.run {
            // The entry lets back undo this replace and restore the previous fragment.
            addToBackStack("")
            replace(containerId, fragment)
            commit()
        }
    }

    fun backToHome(page: Int?) {
        (activity as? BaseActivity)?.backToHome(page)
    }
}
