/*
 * Wraps a nullable ProductData; ProductDetailResult carries this as its info.
 */
package jp.meltara.api

data class ProductInfo(
        val product: ProductData?
)
