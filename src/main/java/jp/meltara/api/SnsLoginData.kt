package jp.meltara.api

/**
 * sns登録のinfoオブジェクト
 */
data class SnsLoginData(
    val fb_f: Int,
    val tw_f: Int,
    val line_f: Int,
    val apple_f: Int,
    val google_f: Int?
)
