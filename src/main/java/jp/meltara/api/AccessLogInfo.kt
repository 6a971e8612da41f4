/*
 * Carries the optional success flag returned inside an access log result.
 */
package jp.meltara.api

data class AccessLogInfo (
    val is_success: Int?
)
