/*
 * Subcategory entry holding a code and name; both may be absent.
 */
package jp.meltara.api

data class Category2Data(
    val cd: String?,
    val name: String?
)
