/*
 * Bundles a result, a non-null error list, and optional app and member info.
 */
package jp.meltara.api

data class MemberDetailResult(
    val result: Result,
    val error: List<Error>,
    val app: App?,
    val info: MemberDetailInfo?
) {
}
