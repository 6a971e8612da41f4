/*
 * Wraps a stamp QR response: result, optional errors, app and payload.
 */
package jp.meltara.api

data class StampQrCodeResult(
    val result: Result,
    val error: List<Error>? = null,
    val app: App?,
    val info: StampQrCodeData?,
)
