/*
 * Pairs a hit count with parent_list, a var that can be reassigned after construction.
 */
package jp.meltara.api

data class ArticleAppListInfo(val hit_count: Int, var  parent_list: List<ArticleAppParentListData>?)
