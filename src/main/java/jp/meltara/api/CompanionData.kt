/*
 * Companion entry pairing a code with a name; both are nullable.
 */
package jp.meltara.api

data class CompanionData(
    val companion_cd: String?,
    val companion_name: String?
)
