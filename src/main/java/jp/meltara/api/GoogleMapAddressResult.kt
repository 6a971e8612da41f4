/*
 * Geocoding response holding a status string and a list of matching results.
 */
package jp.meltara.api

data class GoogleMapAddressResult (
  val status: String,
  val results: List<GoogleMapAddressItem>
)
