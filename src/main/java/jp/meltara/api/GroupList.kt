/*
 * One page of groups together with the total hit count.
 */
package jp.meltara.api

data class GroupList (
  val hit_count: Int,
  val list: List<GroupData>
)
