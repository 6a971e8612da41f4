package jp.meltara.api

/**
 * イベント/キャンペーンお気に入り属性情報
 *
 * @property category_1_cd カテゴリ1コード
 * @property category_1_name カテゴリ1名
 * @property category_2_cd カテゴリ2コード
 * @property category_2_name カテゴリ2名
 * @property category_3_cd カテゴリ3コード
 * @property category_3_name カテゴリ3名
 * @property area_cd エリアコード
 * @property area_name エリア名
 */
data class FavoriteAttribute(
    val category_1_cd: String?,
    val category_1_name: String?,
    val category_2_cd: String?,
    val category_2_name: String?,
    val category_3_cd: String?,
    val category_3_name: String?,
    val area_cd: String?,
    val area_name: String?
)
