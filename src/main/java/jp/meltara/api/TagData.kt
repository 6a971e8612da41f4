/*
 * Holds a nullable tag code and display name pair.
 */
package jp.meltara.api

data class TagData (
        val cd : String?,
        val name : String?
)
