/*
 * Describes the two navigation actions that leave the credit card info screen, one toward
 * registering a card and one toward editing it. The class cannot be constructed, so callers get a
 * NavDirections only from the companion factory functions. Each private data class pairs a fixed
 * action id with a Bundle built from its fields. Renaming a key string changes where the
 * destination finds that value.
 */
package jp.meltara.card

import android.os.Bundle
import androidx.navigation.NavDirections
import jp.meltara.R

class CreditCardInfoFragmentDirections private constructor() {
    /**
     * Carries the force-main flag and the ticket and product ids into the register action's
     * Bundle.
     */
    private data class ActionNavCreditCardInfoToRegist(
        val isForceMain: Boolean,
        val ticketId: String,
        val productId: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_nav_credit_card_info_to_regist

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putBoolean("is_force_main", this.isForceMain)
            result.putString("ticket_id", this.ticketId)
            result.putString("product_id", this.productId)
            return result
        }
    }

    private data class ActionNavCreditCardInfoToEdit(
        val cardSeq: String,
        val cardNumber: String,
        val cardName: String,
        val expire: String,
        val cardNickname: String,
        val mainF: Int,
        val ticketId: String,
        val productId: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_nav_credit_card_info_to_edit

        /**
         * Eight values are put under snake_case keys. main_f goes in as an Int and the rest as
         * Strings, so the reader must use the matching getter for each type.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("card_seq", this.cardSeq)
            result.putString("card_number", this.cardNumber)
            result.putString("card_name", this.cardName)
            result.putString("expire", this.expire)
            result.putString("card_nickname", this.cardNickname)
            result.putInt("main_f", this.mainF)
            result.putString("ticket_id", this.ticketId)
            result.putString("product_id", this.productId)
            return result
        }
    }

    companion object {
        fun actionNavCreditCardInfoToRegist(
            isForceMain: Boolean,
            ticketId: String,
            productId: String
        ): NavDirections = ActionNavCreditCardInfoToRegist(isForceMain, ticketId, productId)

        /**
         * Takes the card's current values so the edit screen starts from them. ticketId and
         * productId are passed the same way as in the register action.
         */
        fun actionNavCreditCardInfoToEdit(
            cardSeq: String,
            cardNumber: String,
            cardName: String,
            expire: String,
            cardNickname: String,
            mainF: Int,
            ticketId: String,
            productId: String
        ): NavDirections = ActionNavCreditCardInfoToEdit(cardSeq, cardNumber, cardName, expire, cardNickname, mainF, ticketId, productId)
    }
}
