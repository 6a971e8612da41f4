/*
 * Login response: status result, optional errors, app block and info.
 */
package jp.meltara.api

data class LoginResult(
    val result: Result
    , val error: List<Error>? = null
    , val app: App?
    , val info: LoginInfo?
)
