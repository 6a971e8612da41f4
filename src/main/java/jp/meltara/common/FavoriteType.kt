package jp.meltara.common

/**
 * Codes rise with declaration order, from 0 to 3.
 */
enum class FavoriteType (var value: Int) {
    NOT(0),//お気に入り登録なし
    WANT(1), //行きたい！
    WENT(2),//行きました！
    /// 以下は、オフライン中のお気に入り用マスターです
    TEMP(3),//お気に入りからの登録
}
