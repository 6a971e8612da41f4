/*
 * Hosts one web view fragment and sets it up from intent extras: a URL to load with an added
 * parameter, a title, whether a close button shows and whether back navigation is hidden. onCreate
 * looks up the fragment, applies the extras, installs the toolbar as the action bar, and only then
 * sets the content view. When back is hidden, pressing back resets the home screen's static tab
 * and page index and returns home instead of using the default back behaviour.
 */
package jp.meltara.miniapp.megry.common

import android.os.Bundle
import android.webkit.WebView
import android.widget.RelativeLayout

import jp.meltara.R
import jp.meltara.common.CommonToolbar
import jp.meltara.databinding.MegryActivityCommonWebviewBinding
import jp.meltara.miniapp.megry.home.MegryHomeActivity

class MegryCommonWebViewActivity : MegryBaseActivity() {

    private lateinit var mBinding: MegryActivityCommonWebviewBinding
    
    private var isCanReload = false
    /**
     * Set from the hidden_back extra only when a URL is present, and decides whether onBackPressed
     * goes home or uses the default handling.
     */
    private var isHiddenBack = false
    
    var webViewFragment: MegryCommonWebViewFragment? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = MegryActivityCommonWebviewBinding.inflate(layoutInflater)

        webViewFragment = supportFragmentManager.findFragmentById(R.id.webview_fragment) as? MegryCommonWebViewFragment
        val url = intent.getStringExtra("url")

        // A missing or empty URL skips both the load and the up-button setup, so isHiddenBack
        // stays false.
        if (!url.isNullOrEmpty()) {
            if (intent.getBooleanExtra("hidden_back", false)) {
                supportActionBar?.setDisplayShowHomeEnabled(false)
                supportActionBar?.setDisplayHomeAsUpEnabled(false)
                isHiddenBack = true
            } else {
                supportActionBar?.setDisplayShowHomeEnabled(true)
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
                isHiddenBack = false
            }
            webViewFragment?.loadWithParam(url)
        }

        val title = intent.getStringExtra("title")
        // A missing title becomes an empty string, so the fragment always gets a non-null title.
        webViewFragment?.setTitle(title ?: "")
        
        val isEnabled = intent.getBooleanExtra("close", false)
        webViewFragment?.setClose(isEnabled)
        
        
        val mToolbar = findViewById<CommonToolbar?>(R.id.toolbar)
        mToolbar?.let { toolbar ->
            toolbar.setOnApplyWindowInsetsListener { v, insets ->
                val layoutParams = v!!.layoutParams as RelativeLayout.LayoutParams
                // Uses the top system inset as the toolbar's top margin so it sits below the
                // status bar; the cast requires the toolbar's parent to be a RelativeLayout.
                layoutParams.topMargin = insets!!.getSystemWindowInsetTop()
                v.layoutParams = layoutParams
                insets
            }
            setSupportActionBar(toolbar)
            // The action bar keeps no text title of its own.
            supportActionBar?.setTitle(null)
        }
    
        setContentView(mBinding.root)
    }
    
    fun setTitle(title: String) {
    
        webViewFragment?.setTitle(title)
    }
    
    fun getWebView(): WebView? {
    
        return webViewFragment?.mWebView
    }
    
    override fun onResume() {
    
        super.onResume()
    }
    
    override fun onBackPressed() {
    
        if (isHiddenBack) {
            // MegryHomeFragment reads homePageIndex when it resumes, so home reopens on its home
            // tab at page 0.
            MegryHomeActivity.tabResId = R.id.megry_nav_home
            MegryHomeActivity.homePageIndex = 0
            backToHome()
        } else {
            super.onBackPressed()
        }
    }

}
