/*
 * Turns an encrypted card payload into a token by calling GmoRepository.getToken inside a
 * GlobalScope coroutine and reports the outcome through the func callback. Success needs exactly
 * one result code equal to "000" and exactly one token. Otherwise each returned result code
 * becomes an Error that names the related input field and carries a message. Every other outcome
 * ends in one generic error built from R.string.other_error, and the callback runs on the
 * coroutine's thread.
 */
package jp.meltara.api

import android.content.Context
import jp.meltara.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class GmoModel {
    /**
     * func receives either a token with null errors, or null with a non-empty error list.
     */
    fun getToken(context: Context, encryped: String, func: (token: String?, error: List<Error>?) -> Unit) {
        GlobalScope.async {
            val errors = arrayListOf<Error>()
            // Records that func has already run, so an exception thrown from inside func does not
            // lead to a second, generic callback.
            var called = false
            try {
                // Sends the encrypted payload and the shop values as request options; the call
                // blocks until the HTTP response arrives.
                val response = GmoRepository.instance.getToken(
                    mapOf(
                        "Encrypted" to encryped,
                        "ShopID" to "YOUR_SHOP_ID",
                        "KeyHash" to "YOUR_KEY_HASH"
                    )
                )
                val entity = response.body()
                // Example: codes ["000"] pass this check, while ["000","100"] fail it and go to
                // the mapping branch.
                if (entity != null
                    && entity.resultCode.size == 1
                    && entity.resultCode[0] == "000"
                ) {
                    // A "000" result with zero or several tokens calls nothing here and ends in
                    // the generic error below.
                    if (entity.tokenObject.token.size == 1) {
                        called = true
                        return@async func(entity.tokenObject.token[0], null)
                    }
                } else {
                    // Map each GMO result code to the related input field and a message
                    entity?.resultCode?.forEach {
                        // Stays null for the empty code and for unknown codes, which are not tied
                        // to an input field.
                        var itemName: String? = null
                        val message = when (it) {
                            "" -> "不正なアクセスです。"
                            "100" -> {
                                itemName = "card_number"
                                "カード番号は必須です。"
                            }
                            "101" -> {
                                itemName = "card_number"
                                "カード番号は半角数値10～16桁で入力してください。"
                            }
                            "102" -> {
                                itemName = "card_number"
                                "カード番号は半角数値10～16桁で入力してください。"
                            }
                            "110" -> {
                                itemName = "card_expire"
                                "有効期限は必須です。"
                            }
                            "111" -> {
                                itemName = "card_expire"
                                "有効期限は半角数値で入力してください。"
                            }
                            "112" -> {
                                itemName = "card_expire"
                                "有効期限は半角数値で入力してください。"
                            }
                            "113" -> {
                                itemName = "card_expire"
                                "有効期限(月)は01～12で入力してください。"
                            }
                            "121" -> {
                                itemName = "security_code"
                                "セキュリティコードは必須です。"
                            }
                            "122" -> {
                                itemName = "security_code"
                                "セキュリティコードが不正です。"
                            }
                            "131" -> {
                                itemName = "holder_name"
                                "カード名義人は半角英数字で入力してください。"
                            }
                            "132" -> {
                                itemName = "holder_name"
                                "カード名義人は半角英数字50文字以内で入力してください。"
                            }
                            else -> {
                                "不正なアクセスです。（${it}）"
                            }
                        }
                        errors.add(
                            Error(
                                error_column = itemName,
                                error_cd = it,
                                error_msg = message
                            )
                        )
                    }
                    // A null body or an empty resultCode list leaves errors empty, so control
                    // falls through to the generic error.
                    if (errors.size > 0) {
                        called = true
                        return@async func(null, errors)
                    }
                }
            } catch (e: Throwable) {
                // Exceptions from the request or from func are only printed; if func already ran,
                // the coroutine ends without another callback.
                print(e)
                if (called) return@async
            }

            // Reached when no earlier branch called func.
            errors.add(
                Error(
                    error_column = null,
                    error_cd = null,
                    error_msg = context.getString(R.string.other_error)
                )
            )
            return@async func(null, errors)
        }
    }

    companion object {
        /**
         * One shared instance, created when the companion object initializes and exposed read-only
         * through instance.
         */
        private val instance_: GmoModel = GmoModel()
        val instance: GmoModel
            get() {
                return instance_
            }
    }
}
