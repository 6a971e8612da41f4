/*
 * Immutable record of three paired code/name levels, each field nullable.
 */
package jp.meltara.api

data class MemberCategory(
    val cd_1: String?,
    val name_1: String?,
    val cd_2: String?,
    val name_2: String?,
    val cd_3: String?,
    val name_3: String?
) {
}
