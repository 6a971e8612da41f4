/*
 * Pairs an integer hit count with a nullable list of AreaData entries.
 */
package jp.meltara.api

data class AreaLInfo(
    val hit_count: Int,
    val list: List<AreaData>?
)
