package jp.meltara.api

/**
 * Good評価APIの結果(クラス)
 */
data class GoodReviewResult (
  val result: Result,
  val error: List<Error>? = null,
  val app: App?,
  val info: GoodReviewInfo?
)
