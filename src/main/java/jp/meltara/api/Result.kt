/*
 * Holds an integer status code, stored in status_cd, as an immutable data class.
 */
package jp.meltara.api

data class Result(
    val status_cd: Int
){
}
