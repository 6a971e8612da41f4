/*
 * Wrapper around an optional list of companion entries from a response.
 */
package jp.meltara.api

data class CompanionList (
        val list: List<CompanionData>?
)
