/*
 * Shows the credit card info layout and, when the starting intent carries a usable session id,
 * passes that id plus a ticket id and a product id to the CreditCardInfoFragment held inside the
 * nav host, then calls its initView. The intent extras "session_id", "ticket_id" and "product_id"
 * are read as Strings. The fragment is set up only when the session id is non-empty and at least
 * one of the other two is non-empty.
 */
package jp.meltara.card

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import jp.meltara.R
import jp.meltara.base.BaseActivity
import jp.meltara.databinding.ActivityCreditCardInfoBinding

class CreditCardInfoActivity : BaseActivity() {

    // ビューバインディング
    private lateinit var mBinding: ActivityCreditCardInfoBinding

    /**
     * 生成時処理
     *
     * @param savedInstanceState Bundle. パラメータ
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //*********************************************************************************
        // レイアウト
        //*********************************************************************************
        // ビューバインディング
        mBinding = ActivityCreditCardInfoBinding.inflate(layoutInflater)
        // intentから取得
        val argument = intent.getStringExtra("session_id")
        // Either extra can be null. It is passed to the fragment as it is, even when only the
        // other one is non-empty.
        val ticketId = intent.getStringExtra("ticket_id")
        val productId = intent.getStringExtra("product_id")
        // Example: session "s", ticket null and product "p" passes the check. Session "s" with
        // both ticket and product empty skips all fragment setup.
        if (argument != null && argument.isNotEmpty() &&
            ((ticketId != null && ticketId.isNotEmpty()) ||
            (productId != null && productId.isNotEmpty()))){
            // The `as NavHostFragment` cast is not a safe cast. If this lookup returns null or
            // another fragment type, onCreate throws instead of skipping the setup.
            val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_card)
            // Each safe cast below gives null when the child fragment is not a
            // CreditCardInfoFragment, so every assignment and the initView call are then skipped
            // without any error.
            val nestedHost = (host as NavHostFragment).childFragmentManager.
                findFragmentById(R.id.nav_host_fragment_card)
            (nestedHost as? CreditCardInfoFragment)?.mSessionId = argument

            (nestedHost as? CreditCardInfoFragment)?.mTicketId = ticketId

            (nestedHost as? CreditCardInfoFragment)?.mProductId = productId

            (nestedHost as? CreditCardInfoFragment)?.initView()
        }

        // The binding's root becomes the content view only after the fragment setup above has run.
        setContentView(mBinding.root)
    }
}
