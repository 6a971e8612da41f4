/*
 * Turns a favorite-edit response into a WANT change for the captured target type and code when it
 * succeeds, or hands the errors on when it does not.
 */
package jp.meltara.common

import jp.meltara.api.Error
import jp.meltara.api.FavoriteEditResult

class FavoriteWantHandler2(
    private val success: (FavoriteType, TargetType, String, String) -> Unit,
    private val targetType: TargetType,
    private val targetCd: String,
    private val error: (List<Error>?) -> Unit
) :
    Function2<FavoriteEditResult?, List<Error>?, Unit> {
    override fun invoke(result: FavoriteEditResult?, errors: List<Error>?) {
        if (result != null) {
            val info = result.info
            if (info != null) {
                // Success needs a non-null result, a non-null info and is_success of exactly 1;
                // every other case calls error with the list as received.
                if (info.is_success == 1) {
                    success(FavoriteType.WANT, targetType, targetCd, result.info.success_msg)
                    return
                }
            }
        }
        error(errors)
    }
}
