/*
 * Wraps each member-account request to MemberRepository in a fire-and-forget coroutine that
 * reports back through a callback, passing either a result or an error list, never both. Every
 * method follows the same path: it starts from CommonUtility.createCommonParam, adds its own
 * request fields, calls the matching repository method, hands any returned app block to
 * MemberRepository.common, and counts only result.status_cd 200 as success. Any other outcome ends
 * in func(null, errors). That covers a missing body, another status, or a thrown exception. errors
 * is the server's error list, or a single generic other_error entry when the server sent none. The
 * class holds no fields, so the shared instance and any other instance behave the same.
 */
package jp.meltara.api

import android.content.Context
import jp.meltara.R
import jp.meltara.common.CommonUtility
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class MemberModel {
    companion object{
        //インスタンス
        var instance = MemberModel()
            private set
    }

    /**
     * 会員情報更新
     **/
    fun edit(context: Context, params: Map<String, Any>, func: (
        response: EditBaseResult?,
        error: List<Error>?
    ) -> Unit) {
        // async on GlobalScope returns at once and the Deferred it creates is discarded, so edit
        // never blocks or returns a value. With no dispatcher given, the block and func run on a
        // Dispatchers.Default worker rather than the caller's thread, so UI work inside func has
        // to be moved back to the main thread.
        GlobalScope.async {
            var errors: List<Error>? = null
            var success: EditBaseResult? = null
            try {
                //共通
                val tmp = CommonUtility.createCommonParam(context)
                // Collects the names of all keys in params, comma-separated in the map's iteration
                // order, and is sent as change_column.
                var changeColumn = ""
                params.forEach {
                    // For these seven keys, a value of 0 is sent as an empty string. Any other key
                    // keeps its 0. The check is equals against an Int, so only an Int 0 matches; a
                    // Long 0L or the string "0" is sent unchanged.
                    if((it.key == "gender_type" || it.key == "job_type" || it.key == "marriage_type" || it.key == "child_type" || it.key == "pet_type" || it.key == "car_type" || it.key == "review_name_type") && it.value == 0) {
                        tmp[it.key] = ""
                    } else {
                        // params are written after the common parameters, so a params key with the
                        // same name as a common one replaces the common value.
                        tmp[it.key] = it.value
                    }

                    // A comma goes in only once something is already collected. For example,
                    // params {gender_type=0, nickname="A"} gives gender_type="", nickname="A" and
                    // change_column "gender_type,nickname". Empty params give an empty
                    // change_column.
                    if(changeColumn.count() > 0) changeColumn += ","
                    changeColumn += it.key
                }

                // This is set after the loop, so an entry in params named change_column is
                // overwritten by the collected key list.
                tmp["change_column"] = changeColumn

                //api実行
                val res = MemberRepository.getInstance().edit(tmp)
                // When body() is null, the let below is skipped and errors stays null. The
                // callback then gets the generic other_error entry. Just before the let,
                // MemberRepository.common runs whenever the body carries an app block, whether or
                // not the status is 200.
                val tmp_res = res.body()

                //共通処理
                if(tmp_res?.app != null) MemberRepository.getInstance().common(context, tmp_res?.app)

                tmp_res?.let {
                    // A null result or null status_cd compares unequal to 200, so it takes the
                    // error path the same way as any non-200 code.
                    if(it.result?.status_cd == 200) {
                        //基本共通処理
                        if(tmp_res?.app != null) CommonUtility.checkApp(context, tmp_res?.app)
                        // Only edit and editExtraAddress also run CommonUtility.checkApp on
                        // success. Here the callback is not called inside the try; success is kept
                        // and func is called after the try, so an exception thrown by func is not
                        // caught by this catch.
                        success = it
                        // return@let leaves only the lambda, so the errors assignment below still
                        // runs after success. The later success check wins, so that value is
                        // ignored.
                        return@let
                    }
                }
                //エラー取得
                errors = tmp_res?.error
            } catch (e: Throwable) {
                // The exception is printed without a newline and not rethrown. Any throw before
                // success is assigned leaves success null, so control falls through to the error
                // callback.
                System.out.print(e.toString())
            }
            // Success is checked first, so the callback gets the response with a null error list
            // and the error branch below is never reached.
            success?.let {
                func(it, null)
                return@async
            }
            // The generic message is used only when no error list arrived at all. A non-null but
            // empty list from the server is passed to func as it is.
            if(errors == null) errors = arrayListOf(Error(null, null, context.getString(R.string.other_error)))
            // errors cannot be null here because the line above fills it, so the non-null
            // assertion always holds.
            func(null, errors!!)
        }
    }

    /**
     * 追加お届け先登録
     **/
    fun editExtraAddress(context: Context, shippingAddressData: MemberExtraAddress, func: (
        response: EditBaseResult?,
        error: List<Error>?
    ) -> Unit) {
        // Sends a single extra delivery address through the same repository edit call that edit
        // uses. The callback is invoked inside the try, with a delivered flag guarding against a
        // second call.
        GlobalScope.async {
            var errors: List<Error>? = null
            var delivered = false
            try {
                //共通
                val tmp = CommonUtility.createCommonParam(context)
                // A LinkedHashMap keeps the ten fields in the order they are put. Every field is
                // always present: a null property in shippingAddressData is sent as an empty
                // string rather than omitted.
                val extraAddress = LinkedHashMap<String, String>()
                extraAddress["last_name"] = shippingAddressData.last_name ?: ""
                extraAddress["first_name"] = shippingAddressData.first_name ?: ""
                extraAddress["last_name_kana"] = shippingAddressData.last_name_kana ?: ""
                extraAddress["first_name_kana"] = shippingAddressData.first_name_kana ?: ""
                extraAddress["tel"] = shippingAddressData.tel ?: ""
                extraAddress["zip_cd"] = shippingAddressData.zip_cd ?: ""
                extraAddress["pref_cd"] = shippingAddressData.pref_cd ?: ""
                extraAddress["address_city"] = shippingAddressData.address_city ?: ""
                extraAddress["address_town"] = shippingAddressData.address_town ?: ""
                extraAddress["address_build"] = shippingAddressData.address_build ?: ""

                // The address goes inside a one-element list, so the request carries extra_address
                // as an array even though only one address is given.
                tmp["extra_address"] = arrayListOf(extraAddress)
                // Unlike edit, change_column is fixed to the single name extra_address instead of
                // being built from keys.
                tmp["change_column"] = "extra_address"

                //api実行
                val res = MemberRepository.getInstance().edit(tmp)
                val tmp_res = res.body()

                //共通処理
                if(tmp_res?.app != null) MemberRepository.getInstance().common(context, tmp_res?.app)

                tmp_res?.let {
                    if(it.result?.status_cd == 200) {
                        //基本共通処理
                        if(tmp_res?.app != null) CommonUtility.checkApp(context, tmp_res?.app)
                        // delivered is set before func runs. If func throws, the catch sees the
                        // flag and returns instead of calling func a second time with errors.
                        delivered = true
                        func(it, null)
                        return@async
                    }
                }
                //エラー取得
                errors = tmp_res?.error
            } catch (e: Throwable) {
                System.out.print(e.toString())
                // Reaching here with delivered false means the request, the body handling or
                // checkApp failed before func was called, so the error callback below is still
                // owed.
                if (delivered) return@async
            }
            // The other_error fallback covers an exception, a null body, or a non-200 response
            // without an error list.
            if(errors == null) errors = arrayListOf(Error(null, null, context.getString(R.string.other_error)))
            func(null, errors!!)
        }
    }

    /**
     * 仮登録
     **/
    fun tmpRegister(context: Context, params: Map<String, Any>, func: (
        response: TmpRegisterResult?,
        error: List<Error>?
    ) -> Unit) {
        // Sends provisional registration fields from params on top of the common parameters. No
        // change_column is added and checkApp is not run on success.
        GlobalScope.async {
            var errors: List<Error>? = null
            var delivered = false
            try {
                //共通
                val tmp = CommonUtility.createCommonParam(context)
                // Each value is first written unconditionally and then rewritten by the if/else.
                // The net effect is that params override common keys and the listed zero values
                // become empty strings.
                params.forEach {
                    tmp[it.key] = it.value
                    // Only these four keys are blanked on 0. pet_type, car_type or
                    // review_name_type with 0 are sent as 0 here, unlike in edit.
                    if((it.key == "gender_type" || it.key == "job_type" || it.key == "marriage_type" || it.key == "child_type") && it.value == 0) {
                        tmp[it.key] = ""
                    } else {
                        tmp[it.key] = it.value
                    }
                }

                //api実行
                val res = MemberRepository.getInstance().tmpRegister(tmp)
                val tmp_res = res.body()

                //共通処理
                if(tmp_res?.app != null) MemberRepository.getInstance().common(context, tmp_res?.app)

                tmp_res?.let {
                    // On success only common has run; checkApp is not called in this flow.
                    if(it.result?.status_cd == 200) {
                        delivered = true
                        func(it, null)
                        return@async
                    }
                }
                //エラー取得
                errors = tmp_res?.error
            } catch (e: Throwable) {
                // With delivered true, the exception came from func itself, and returning avoids a
                // second callback.
                System.out.print(e.toString())
                if (delivered) return@async
            }
            if(errors == null) errors = arrayListOf(Error(null, null, context.getString(R.string.other_error)))
            func(null, errors!!)
        }
    }

    /**
     * 正式登録
     **/
    fun register(context: Context, keyAuthId: String, authCd: String, func: (
        response: RegisterResult?,
        error: List<Error>?
    ) -> Unit) {
        // Completes registration with the key_auth_id and auth_cd pair. Both strings are sent
        // unchanged, including empty ones.
        GlobalScope.async {
            var errors: List<Error>? = null
            var delivered = false
            try {
                //共通
                val tmp = CommonUtility.createCommonParam(context)

                //パラメータ
                tmp["key_auth_id"] = keyAuthId
                // auth_cd is written after the common parameters, so it replaces any common entry
                // of the same name.
                tmp["auth_cd"] = authCd

                //api実行
                val res = MemberRepository.getInstance().register(tmp)
                val tmp_res = res.body()

                //共通処理
                if(tmp_res?.app != null) MemberRepository.getInstance().common(context, tmp_res?.app)

                tmp_res?.let {
                    if(it.result?.status_cd == 200) {
                        delivered = true
                        func(it, null)
                        return@async
                    }
                }
                //エラー取得
                errors = tmp_res?.error
            } catch (e: Throwable) {
                System.out.print(e.toString())
                // Only an exception raised before func was invoked falls through to the error
                // callback below.
                if (delivered) return@async
            }
            if(errors == null) errors = arrayListOf(Error(null, null, context.getString(R.string.other_error)))
            func(null, errors!!)
        }
    }

    /**
     * 仮登録（プロモーション）
     **/
    fun tmpPromotion(context: Context, params: Map<String, Any>, func: (
        response: TmpPromotionResult?,
        error: List<Error>?
    ) -> Unit) {
        // Uses the same parameter mapping as tmpRegister, including the four-key zero rule, but
        // posts to the repository's tmpPromotion call.
        GlobalScope.async {
            var errors: List<Error>? = null
            var delivered = false
            try {
                //共通
                val tmp = CommonUtility.createCommonParam(context)
                params.forEach {
                    tmp[it.key] = it.value
                    // The blanking rule matches only an Int 0, so other representations of zero
                    // reach the server unchanged.
                    if((it.key == "gender_type" || it.key == "job_type" || it.key == "marriage_type" || it.key == "child_type") && it.value == 0) {
                        tmp[it.key] = ""
                    } else {
                        tmp[it.key] = it.value
                    }
                }

                //api実行
                val res = MemberRepository.getInstance().tmpPromotion(tmp)
                val tmp_res = res.body()
                //共通処理
                if(tmp_res?.app != null) MemberRepository.getInstance().common(context, tmp_res?.app)

                tmp_res?.let {
                    if(it.result?.status_cd == 200) {
                        delivered = true
                        func(it, null)
                        return@async
                    }
                }
                //エラー取得
                errors = tmp_res?.error
            } catch (e: Throwable) {
                System.out.print(e.toString())
                // Returns without a second callback when func itself threw after a successful
                // response.
                if (delivered) return@async
            }
            if(errors == null) errors = arrayListOf(Error(null, null, context.getString(R.string.other_error)))
            func(null, errors!!)
        }
    }

    /**
     * 正式登録（プロモーション）
     **/
    fun promotion(context: Context, keyAuthId: String, authCd: String, func: (
        response: PromotionResult?,
        error: List<Error>?
    ) -> Unit) {
        // Completes the promotion registration with the same key_auth_id and auth_cd pair as
        // register, but through the promotion call.
        GlobalScope.async {
            var errors: List<Error>? = null
            var delivered = false
            try {
                //共通
                val tmp = CommonUtility.createCommonParam(context)

                //パラメータ
                tmp["key_auth_id"] = keyAuthId
                tmp["auth_cd"] = authCd

                //api実行
                val res = MemberRepository.getInstance().promotion(tmp)
                val tmp_res = res.body()

                //共通処理
                if(tmp_res?.app != null) MemberRepository.getInstance().common(context, tmp_res?.app)

                tmp_res?.let {
                    if(it.result?.status_cd == 200) {
                        delivered = true
                        func(it, null)
                        return@async
                    }
                }
                //エラー取得
                errors = tmp_res?.error
            } catch (e: Throwable) {
                System.out.print(e.toString())
                // A throw from func after success ends the coroutine here, so the caller never
                // receives both a result and errors.
                if (delivered) return@async
            }
            if(errors == null) errors = arrayListOf(Error(null, null, context.getString(R.string.other_error)))
            func(null, errors!!)
        }
    }

    /**
     * エリアリスト
     **/
    fun getAreaList(context: Context, func: (
        response: AreaListResult?,
        error: List<Error>?
    ) -> Unit) {
        // Sends only the common parameters. Any filtering of the area list comes from what
        // createCommonParam supplies.
        GlobalScope.async {
            var errors: List<Error>? = null
            var delivered = false
            try {
                //共通
                val tmp = CommonUtility.createCommonParam(context)

                //api実行
                val res = MemberRepository.getInstance().getAreaList(tmp)
                val tmp_res = res.body()

                //共通処理
                if(tmp_res?.app != null) MemberRepository.getInstance().common(context, tmp_res?.app)

                tmp_res?.let {
                    if(it.result?.status_cd == 200) {
                        delivered = true
                        func(it, null)
                        return@async
                    }
                }
                //エラー取得
                errors = tmp_res?.error
            } catch (e: Throwable) {
                System.out.print(e.toString())
                if (delivered) return@async
            }
            // A missing body, a non-200 status or an exception all leave errors null here, unless
            // the server returned an error list.
            if(errors == null) errors = arrayListOf(Error(null, null, context.getString(R.string.other_error)))
            func(null, errors!!)
        }
    }

    /**
     * エリア登録
     **/
    fun editArea(context: Context, areaCd: Array<String>, func: (
        response: EditAreaResult?,
        error: List<Error>?
    ) -> Unit) {
        // The areaCd array is stored as one value under area_cd without copying or checking. An
        // empty array is still sent.
        GlobalScope.async {
            var errors: List<Error>? = null
            var delivered = false
            try {
                //共通
                val tmp = CommonUtility.createCommonParam(context)

                //パラメータ
                tmp["area_cd"] = areaCd

                //api実行
                val res = MemberRepository.getInstance().editArea(tmp)
                val tmp_res = res.body()

                //共通処理
                if(tmp_res?.app != null) MemberRepository.getInstance().common(context, tmp_res?.app)

                tmp_res?.let {
                    if(it.result?.status_cd == 200) {
                        delivered = true
                        func(it, null)
                        return@async
                    }
                }
                //エラー取得
                errors = tmp_res?.error
            } catch (e: Throwable) {
                System.out.print(e.toString())
                // delivered distinguishes a failure in func from a failure in the request, so func
                // runs at most once.
                if (delivered) return@async
            }
            if(errors == null) errors = arrayListOf(Error(null, null, context.getString(R.string.other_error)))
            func(null, errors!!)
        }
    }

    /**
     * カテゴリリスト
     **/
    fun getCategoryList(context: Context, func: (
        response: CategoryListResult?,
        error: List<Error>?
    ) -> Unit) {
        // Sends only the common parameters and delivers the category list response on status 200.
        GlobalScope.async {
            var errors: List<Error>? = null
            var delivered = false
            try {
                //共通
                val tmp = CommonUtility.createCommonParam(context)

                //api実行
                val res = MemberRepository.getInstance().getCategoryList(tmp)
                val tmp_res = res.body()

                //共通処理
                if(tmp_res?.app != null) MemberRepository.getInstance().common(context, tmp_res?.app)

                tmp_res?.let {
                    if(it.result?.status_cd == 200) {
                        delivered = true
                        func(it, null)
                        return@async
                    }
                }
                //エラー取得
                errors = tmp_res?.error
            } catch (e: Throwable) {
                System.out.print(e.toString())
                if (delivered) return@async
            }
            if(errors == null) errors = arrayListOf(Error(null, null, context.getString(R.string.other_error)))
            func(null, errors!!)
        }
    }

    /**
     * カテゴリ登録
     **/
    fun editCategory(context: Context, categoryCd: Array<String>, func: (
        response: EditCategoryResult?,
        error: List<Error>?
    ) -> Unit) {
        // The categoryCd array is stored as one value under category_cd, the same way editArea
        // sends area_cd. An empty array is still sent.
        GlobalScope.async {
            var errors: List<Error>? = null
            var delivered = false
            try {
                //共通
                val tmp = CommonUtility.createCommonParam(context)

                //パラメータ
                tmp["category_cd"] = categoryCd

                //api実行
                val res = MemberRepository.getInstance().editCategory(tmp)
                val tmp_res = res.body()

                //共通処理
                if(tmp_res?.app != null) MemberRepository.getInstance().common(context, tmp_res?.app)

                tmp_res?.let {
                    if(it.result?.status_cd == 200) {
                        delivered = true
                        func(it, null)
                        return@async
                    }
                }
                //エラー取得
                errors = tmp_res?.error
            } catch (e: Throwable) {
                System.out.print(e.toString())
                // Skips the fallback when the exception came from func after the result was
                // already delivered.
                if (delivered) return@async
            }
            if(errors == null) errors = arrayListOf(Error(null, null, context.getString(R.string.other_error)))
            func(null, errors!!)
        }
    }

    /**
     * 会員情報詳細
     **/
    fun getMemberDetail(context: Context, func: (
        response: MemberDetailResult?,
        error: List<Error>?
    ) -> Unit) {
        // Fetches member details with only the common parameters. common still runs on the
        // returned app block before the status check.
        GlobalScope.async {
            var errors: List<Error>? = null
            var delivered = false
            try {
                //共通
                val tmp = CommonUtility.createCommonParam(context)

                //api実行
                val res = MemberRepository.getInstance().getMemberDetail(tmp)
                val tmp_res = res.body()

                //共通処理
                if(tmp_res?.app != null) MemberRepository.getInstance().common(context, tmp_res?.app)

                tmp_res?.let {
                    if(it.result?.status_cd == 200) {
                        delivered = true
                        func(it, null)
                        return@async
                    }
                }
                //エラー取得
                errors = tmp_res?.error
            } catch (e: Throwable) {
                System.out.print(e.toString())
                if (delivered) return@async
            }
            if(errors == null) errors = arrayListOf(Error(null, null, context.getString(R.string.other_error)))
            func(null, errors!!)
        }
    }

    /**
     * メール更新（仮）
     **/
    fun editMailTmp(context: Context, email: String, func: (
        response: EditEmailTmpResult?,
        error: List<Error>?
    ) -> Unit) {
        // The address is sent unchanged under email, with no format check here. The server's
        // status and errors decide the outcome.
        GlobalScope.async {
            var errors: List<Error>? = null
            var delivered = false
            try {
                //共通
                val tmp = CommonUtility.createCommonParam(context)

                //パラメータ
                tmp["email"] = email

                //api実行
                val res = MemberRepository.getInstance().editMailTmp(tmp)
                val tmp_res = res.body()

                //共通処理
                if(tmp_res?.app != null) MemberRepository.getInstance().common(context, tmp_res?.app)

                tmp_res?.let {
                    if(it.result?.status_cd == 200) {
                        delivered = true
                        func(it, null)
                        return@async
                    }
                }
                //エラー取得
                errors = tmp_res?.error
            } catch (e: Throwable) {
                System.out.print(e.toString())
                if (delivered) return@async
            }
            if(errors == null) errors = arrayListOf(Error(null, null, context.getString(R.string.other_error)))
            func(null, errors!!)
        }
    }

    /**
     * メール更新
     **/
    fun editMail(context: Context, keyAuthId: String, authCd: String, func: (
        response: EditEmailResult?,
        error: List<Error>?
    ) -> Unit) {
        // Uses the same key_auth_id and auth_cd pair as register and promotion, but through the
        // editMail call.
        GlobalScope.async {
            var errors: List<Error>? = null
            var delivered = false
            try {
                //共通
                val tmp = CommonUtility.createCommonParam(context)

                //パラメータ
                tmp["key_auth_id"] = keyAuthId
                tmp["auth_cd"] = authCd

                //api実行
                val res = MemberRepository.getInstance().editMail(tmp)
                val tmp_res = res.body()

                //共通処理
                if(tmp_res?.app != null) MemberRepository.getInstance().common(context, tmp_res?.app)

                tmp_res?.let {
                    if(it.result?.status_cd == 200) {
                        delivered = true
                        func(it, null)
                        return@async
                    }
                }
                //エラー取得
                errors = tmp_res?.error
            } catch (e: Throwable) {
                System.out.print(e.toString())
                if (delivered) return@async
            }
            if(errors == null) errors = arrayListOf(Error(null, null, context.getString(R.string.other_error)))
            func(null, errors!!)
        }
    }

    /**
     * パスワード更新（仮）
     **/
    fun editPasswordTmp(context: Context, password: String, passwordConf: String, func: (
        response: EditPasswordTmpResult?,
        error: List<Error>?
    ) -> Unit) {
        // password and password_conf are both sent as given. Any check that they match is left to
        // the server's error response.
        GlobalScope.async {
            var errors: List<Error>? = null
            var delivered = false
            try {
                //共通
                val tmp = CommonUtility.createCommonParam(context)

                //パラメータ
                tmp["password"] = password
                tmp["password_conf"] = passwordConf

                //api実行
                val res = MemberRepository.getInstance().editPasswordTmp(tmp)
                val tmp_res = res.body()

                //共通処理
                if(tmp_res?.app != null) MemberRepository.getInstance().common(context, tmp_res?.app)

                tmp_res?.let {
                    if(it.result?.status_cd == 200) {
                        delivered = true
                        func(it, null)
                        return@async
                    }
                }
                //エラー取得
                errors = tmp_res?.error
            } catch (e: Throwable) {
                System.out.print(e.toString())
                if (delivered) return@async
            }
            if(errors == null) errors = arrayListOf(Error(null, null, context.getString(R.string.other_error)))
            func(null, errors!!)
        }
    }

    /**
     * パスワード更新
     **/
    fun editPassword(context: Context, keyAuthId: String, authCd: String, func: (
        response: EditPasswordResult?,
        error: List<Error>?
    ) -> Unit) {
        // Uses the same key_auth_id and auth_cd pair, here through the editPassword call.
        GlobalScope.async {
            var errors: List<Error>? = null
            var delivered = false
            try {
                //共通
                val tmp = CommonUtility.createCommonParam(context)

                //パラメータ
                tmp["key_auth_id"] = keyAuthId
                tmp["auth_cd"] = authCd

                //api実行
                val res = MemberRepository.getInstance().editPassword(tmp)
                val tmp_res = res.body()

                //共通処理
                if(tmp_res?.app != null) MemberRepository.getInstance().common(context, tmp_res?.app)

                tmp_res?.let {
                    if(it.result?.status_cd == 200) {
                        delivered = true
                        func(it, null)
                        return@async
                    }
                }
                //エラー取得
                errors = tmp_res?.error
            } catch (e: Throwable) {
                System.out.print(e.toString())
                if (delivered) return@async
            }
            if(errors == null) errors = arrayListOf(Error(null, null, context.getString(R.string.other_error)))
            func(null, errors!!)
        }
    }

    /**
     * 退会
     **/
    fun quit(context: Context, func: (
        response: QuitResult?,
        error: List<Error>?
    ) -> Unit) {
        // Sends only the common parameters to the quit call and reports its result like every
        // other method.
        GlobalScope.async {
            var errors: List<Error>? = null
            var delivered = false
            try {
                //共通
                val tmp = CommonUtility.createCommonParam(context)

                //api実行
                val res = MemberRepository.getInstance().quit(tmp)
                val tmp_res = res.body()

                //共通処理
                if(tmp_res?.app != null) MemberRepository.getInstance().common(context, tmp_res?.app)

                tmp_res?.let {
                    if(it.result?.status_cd == 200) {
                        delivered = true
                        func(it, null)
                        return@async
                    }
                }
                //エラー取得
                errors = tmp_res?.error
            } catch (e: Throwable) {
                System.out.print(e.toString())
                if (delivered) return@async
            }
            if(errors == null) errors = arrayListOf(Error(null, null, context.getString(R.string.other_error)))
            func(null, errors!!)
        }
    }

    /**
     * 画像更新
     **/
    fun editImage(context: Context, imageData: String?, delF: Boolean, func: (
        response: EditImageResult?,
        error: List<Error>?
    ) -> Unit) {
        GlobalScope.async {
            var errors: List<Error>? = null
            var delivered = false
            try {
                //共通
                val tmp = CommonUtility.createCommonParam(context)

                //パラメータ
                if(imageData != null) tmp["image_data"] = imageData
                // image_data is added only when imageData is non-null, so a null leaves the key
                // out, while del_f is always sent, 1 for true and 0 for false. For example,
                // editImage(context, null, true) sends del_f 1 and no image_data.
                tmp["del_f"] = if(delF) 1 else 0

                //api実行
                val res = MemberRepository.getInstance().editImage(tmp)
                val tmp_res = res.body()

                //共通処理
                if(tmp_res?.app != null) MemberRepository.getInstance().common(context, tmp_res?.app)

                tmp_res?.let {
                    if(it.result?.status_cd == 200) {
                        delivered = true
                        func(it, null)
                        return@async
                    }
                }
                //エラー取得
                errors = tmp_res?.error
            } catch (e: Throwable) {
                System.out.print(e.toString())
                if (delivered) return@async
            }
            if(errors == null) errors = arrayListOf(Error(null, null, context.getString(R.string.other_error)))
            func(null, errors!!)
        }
    }

    /**
     * 更新
     **/
    fun update(context: Context, func: (
        response: UpdateResult?,
        error: List<Error>?
    ) -> Unit) {
        // Sends only the common parameters to the update call. Any app block in the body goes to
        // common before the status is checked.
        GlobalScope.async {
            var errors: List<Error>? = null
            var delivered = false
            try {
                //共通
                val tmp = CommonUtility.createCommonParam(context)

                //api実行
                val res = MemberRepository.getInstance().update(tmp)
                val tmp_res = res.body()

                //共通処理
                if(tmp_res?.app != null) MemberRepository.getInstance().common(context, tmp_res?.app)

                tmp_res?.let {
                    if(it.result?.status_cd == 200) {
                        delivered = true
                        func(it, null)
                        return@async
                    }
                }
                //エラー取得
                errors = tmp_res?.error
            } catch (e: Throwable) {
                System.out.print(e.toString())
                if (delivered) return@async
            }
            if(errors == null) errors = arrayListOf(Error(null, null, context.getString(R.string.other_error)))
            func(null, errors!!)
        }
    }

    /**
     * 共通情報取得
     **/
    fun getCommonInfo(context: Context, func: (
        response: GetResult?,
        error: List<Error>?
    ) -> Unit) {
        // Sends only the common parameters to getCommonInfo, so the result depends on what
        // createCommonParam supplies.
        GlobalScope.async {
            var errors: List<Error>? = null
            var delivered = false
            try {
                //共通
                val tmp = CommonUtility.createCommonParam(context)

                //api実行
                val res = MemberRepository.getInstance().getCommonInfo(tmp)
                val tmp_res = res.body()

                //共通処理
                if(tmp_res?.app != null) MemberRepository.getInstance().common(context, tmp_res?.app)

                tmp_res?.let {
                    if(it.result?.status_cd == 200) {
                        delivered = true
                        func(it, null)
                        return@async
                    }
                }
                //エラー取得
                errors = tmp_res?.error
            } catch (e: Throwable) {
                System.out.print(e.toString())
                if (delivered) return@async
            }
            if(errors == null) errors = arrayListOf(Error(null, null, context.getString(R.string.other_error)))
            // As in every method here, func receives a non-null error list exactly when no
            // successful response was delivered.
            func(null, errors!!)
        }
    }
}
