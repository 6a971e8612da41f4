/*
 * One geocoding result, carrying only its list of address components.
 */
package jp.meltara.api

data class GoogleMapAddressItem (
  val address_components: List<AddressComponentItem>
)
