package jp.meltara.api

/**
 * 商品詳細取得
 *
 */
data class ProductDetailResult(
        val result: Result,
        val error: List<Error>? = null,
        val app: App?,
        val info: ProductInfo?
)
