/*
 * Holds a spot code and name; both may be null.
 */
package jp.meltara.api

data class SpotNode (
        val spot_cd : String?,
        val spot_name : String?
)
