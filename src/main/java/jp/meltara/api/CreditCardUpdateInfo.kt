/*
 * Update payload whose success flag is a plain, non-null Int.
 */
package jp.meltara.api

data class CreditCardUpdateInfo(
    var is_success: Int
)
