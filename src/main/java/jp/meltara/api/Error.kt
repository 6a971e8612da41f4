/*
 * One error entry: column, code and message, each possibly null.
 */
package jp.meltara.api

data class Error(
        val error_column: String?,
        val error_cd: String?,
        val error_msg: String?
)
