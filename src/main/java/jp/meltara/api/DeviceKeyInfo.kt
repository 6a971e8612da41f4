/*
 * Device-key payload whose integer success flag may be null.
 */
package jp.meltara.api

data class DeviceKeyInfo(
    val is_success: Int?

)
