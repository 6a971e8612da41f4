/*
 * Base fragment for mini-app screens that handles an optional in-layout header and reacts to a
 * completed stamp QR scan. setTitle and getTitle use the header views when the layout has them and
 * the activity's action bar otherwise. onResume selects the stamp tab and asks the host activity
 * to go home while MegryHomeActivity.isStampQrComplete is set.
 */
package jp.meltara.miniapp.common

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import jp.meltara.R
import jp.meltara.base.BaseActivity
import jp.meltara.base.BaseFragment
import jp.meltara.miniapp.megry.home.MegryHomeActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class MiniAppBaseFragment : BaseFragment() {
    private var headerLogo: ImageView? = null
    private var headerTitle: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // findViewById returns null when the layout lacks these ids, which switches both title
        // methods to the action bar.
        headerLogo = view.findViewById(R.id.header_logo)
        headerTitle = view.findViewById(R.id.header_title)
    }

    override fun onResume() {
        super.onResume()
        if (MegryHomeActivity.isStampQrComplete) {
            MegryHomeActivity.tabResId = R.id.megry_nav_stamp
            (activity as? MiniAppBaseActivity)?.backToHome()
        }
    }

    open fun setTitle(title: String) {
        // The work is launched on the main dispatcher, so the title changes after this call
        // returns rather than during it.
        CoroutineScope(Dispatchers.Main).launch {
            if (headerTitle != null) {
                headerTitle?.text = title
                (activity as? BaseActivity)?.supportActionBar?.title = ""
            } else {
                (activity as? BaseActivity)?.supportActionBar?.title = title
            }
            // An empty title shows the logo. Any other title hides it with INVISIBLE, so the logo
            // keeps its layout space.
            if (title.isEmpty()) {
                headerLogo?.visibility = View.VISIBLE
            } else {
                headerLogo?.visibility = View.INVISIBLE
            }
        }
    }

    open fun getTitle(): String? {
        if (headerTitle != null) {
            return headerTitle!!.text.toString()
        } else {
            return (activity as? BaseActivity)?.supportActionBar?.title?.toString()
        }
    }
}
