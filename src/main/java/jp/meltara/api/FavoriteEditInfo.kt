package jp.meltara.api

/**
 * イベント/キャンペーンお気に入り登録・解除情報
 *
 * @property is_success エラー有無（成功:1 失敗:9）
 * @property success_msg 処理成功時メッセージ
 */
data class FavoriteEditInfo(
    val is_success: Int,
    val success_msg: String
)
