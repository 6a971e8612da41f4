/*
 * Envelope with required result, optional error list, app data and TmpRegisterInfo.
 */
package jp.meltara.api

data class TmpRegisterResult (
        val result : Result,
        val error : List<Error>? = null,
        val app : App?,
        val info : TmpRegisterInfo?
)
