/*
 * One group's identifiers, membership status and member count, each nullable.
 */
package jp.meltara.api

data class GroupData (
  val group_id: String?,
  val group_name: String?,
  val member_status: Int?,
  val member_count: Int?
)
