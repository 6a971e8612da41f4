/*
 * Pairs an area code with its name; either may be null.
 */
package jp.meltara.api

data class MemberArea(
    val cd: String?
    , val name: String?
)
