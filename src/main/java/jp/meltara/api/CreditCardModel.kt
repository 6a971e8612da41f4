/*
 * Runs each credit-card API call on a GlobalScope coroutine and reports the outcome through a
 * callback instead of returning it. Each method starts from CommonUtility.createCommonParam, adds
 * its own keys, and calls CreditCardRepository synchronously. Any returned app block goes to the
 * repository's common handler. The call succeeds only when result.status_cd is 200, giving
 * (result, null); every other path gives (null, errors). Because no dispatcher is given, the
 * callback runs on a background thread, not the main thread.
 */
package jp.meltara.api

import android.content.Context
import jp.meltara.R
import jp.meltara.common.CommonUtility
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class CreditCardModel {
    companion object
    {
        // Created once when the companion initializes and never reassigned here, so getInstance
        // always returns this same object.
        private var backing: CreditCardModel = CreditCardModel()
        /** get singleton instance
         */
        fun getInstance(): CreditCardModel {
            return backing
        }
    }

    fun getCreditCardList(context:Context,func: (CreditCardListResult?, List<Error>?) -> Unit) {
        GlobalScope.async {
            var errors: List<Error>? = null
            // Set just before the success callback, so an exception thrown by func is rethrown
            // instead of being caught and followed by a second, failure callback.
            var delivered = false
            try {
                val options = CommonUtility.createCommonParam(context)
                val result = CreditCardRepository.getInstance().getCreditCardList(options).body()
                // Runs before the status check, so the app block is handled on failed responses
                // too.
                if(result?.app!=null) CreditCardRepository.getInstance().common(context, result?.app)
                if( result?.result?.status_cd == 200 ) {
                    // Of these calls, only the list call also runs checkApp, and only on success.
                    result?.app?.let { CommonUtility.checkApp(context, it) }
                    delivered = true
                    func(result,null)
                    return@async
                }
                // A null body leaves result null, so it lands here without throwing and errors
                // stays null.
                errors = result?.error
            } catch (e: Throwable) {
                // Network, parsing or parameter-building exceptions before delivery fall through
                // to the generic error below.
                if (delivered) throw e
                print(e)
                errors = null
            }
            // Fallback example: a body with status_cd 500 and no error list yields one Error
            // holding the other_error string.
            func(null,errors ?: arrayListOf(Error(null, null, context.getString(R.string.other_error))))
        }

    }

    fun updateMainF(context:Context, cardSeq:String, mainF: Int,func: (CreditCardUpdateResult?, List<Error>?) -> Unit) {
        GlobalScope.async {
            var errors: List<Error>? = null
            var delivered = false
            try {
                val options = CommonUtility.createCommonParam(context)
                // Identifies the card to change and the value to store for it.
                options["card_seq"] = cardSeq
                options["main_f"] = mainF
                val result = CreditCardRepository.getInstance().updateMainF(options).body()
                if(result?.app!=null) CreditCardRepository.getInstance().common(context, result?.app)
                if( result?.result?.status_cd == 200 ) {
                    delivered = true
                    func(result,null)
                    return@async
                }
                errors = result?.error
            } catch (e: Throwable) {
                if (delivered) throw e
                print(e)
                errors = null
            }
            func(null,errors ?: arrayListOf(Error(null, null, context.getString(R.string.other_error))))
        }


    }

    fun editCreditCard(context:Context,params:Map<String,Any>, func: (CreditCardUpdateResult?, List<Error>?) -> Unit) {
        GlobalScope.async {
            var errors: List<Error>? = null
            var delivered = false
            try {
                val options = CommonUtility.createCommonParam(context)
                // Caller entries are written over the common parameters, so a key present in both
                // ends up with the caller's value.
                for (n in params) {
                    options[n.key]=n.value
                }

                val result = CreditCardRepository.getInstance().editCreditCard(options).body()
                if(result?.app!=null) CreditCardRepository.getInstance().common(context, result?.app)
                if( result?.result?.status_cd == 200 ) {
                    delivered = true
                    func(result,null)
                    return@async
                }
                errors = result?.error
            } catch (e: Throwable) {
                if (delivered) throw e
                print(e)
                errors = null
            }
            func(null,errors ?: arrayListOf(Error(null, null, context.getString(R.string.other_error))))
        }

    }

    fun deleteCreditCard(context:Context,cardSeq:String, func: (CreditCardUpdateResult?, List<Error>?) -> Unit) {
        GlobalScope.async {
            var errors: List<Error>? = null
            var delivered = false
            try {
                val options = CommonUtility.createCommonParam(context)
                // Only the card identifier is added for deletion.
                options["card_seq"] = cardSeq
                val result = CreditCardRepository.getInstance().deleteCreditCard(options).body()
                if(result?.app!=null) CreditCardRepository.getInstance().common(context, result?.app)
                if( result?.result?.status_cd == 200 ) {
                    delivered = true
                    func(result,null)
                    return@async
                }
                errors = result?.error
            } catch (e: Throwable) {
                if (delivered) throw e
                print(e)
                errors = null
            }
            func(null,errors ?: arrayListOf(Error(null, null, context.getString(R.string.other_error))))
        }


    }

}
