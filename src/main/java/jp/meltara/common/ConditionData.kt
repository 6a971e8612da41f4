package jp.meltara.common

/**
 * 検索条件のデータ
 */
public data class ConditionData(
    /** データの種類  */
    val type: ConditionType,
    /** CD1  */
    val cd1: String,
    /** CD2  */
    val cd2: String,
    /** CD3  */
    val cd3: String,
    /** 名称  */
    val name: String
)
