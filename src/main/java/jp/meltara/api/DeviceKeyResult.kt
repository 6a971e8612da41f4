/*
 * Response body for device key registration: status, optional errors, app data and info.
 */
package jp.meltara.api

data class DeviceKeyResult(
    val result: jp.meltara.api.Result,
    val error: List<jp.meltara.api.Error>? = null,
    val app: jp.meltara.api.App?,
    val info: DeviceKeyInfo?
)
