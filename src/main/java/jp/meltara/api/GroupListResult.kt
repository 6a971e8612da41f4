package jp.meltara.api

/**
 * グループリスト取得APIの結果(クラス)
 */
data class GroupListResult (
  val result: Result,
  val error: Error,
  val app: App,
  val info: GroupList
)
