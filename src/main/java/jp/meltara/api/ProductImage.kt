/*
 * Holds one nullable url; ProductData keeps a list of these as image.
 */
package jp.meltara.api

data class ProductImage(
        val url: String?
)
