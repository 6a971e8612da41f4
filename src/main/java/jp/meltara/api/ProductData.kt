/*
 * Mutable product fields, all nullable, with price held as a String.
 */
package jp.meltara.api

data class ProductData(
        var t_product_id: Int?,
        var product_status: String?,
        var title: String?,
        var description: String?,
        var price: String?,
        var image: List<ProductImage>?
)
