/*
 * Registration response envelope; error defaults to null, and app and info are nullable.
 */
package jp.meltara.api

data class RegisterResult(
    val result: Result,
    val error: List<Error>? = null,
    val app: App?,
    val info: RegisterInfo?
)
