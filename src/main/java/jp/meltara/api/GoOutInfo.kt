/*
 * List payload holding all_count, hit_count, next_f, next_offset and GoOutData entries.
 */
package jp.meltara.api

data class GoOutInfo(
    val all_count: Int,
    val hit_count: Int,
    val next_f: Int,
    val next_offset: Int,
    val list: List<GoOutData>
)
