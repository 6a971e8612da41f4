/*
 * Pairs a list of history entries with a hit count.
 */
package jp.meltara.api

data class HistoryInfo(
    var hit_count: Int,
    var list: List<HistoryData>
)
