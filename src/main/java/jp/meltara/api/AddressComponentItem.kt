/*
 * One address component with long and short names and optional type tags.
 */
package jp.meltara.api

data class AddressComponentItem (
    var long_name: String,
    var short_name: String,
    var types: List<String>?
)
