/*
 * Serializable wrapper holding a list of JSONError entries, empty by default.
 */
package red.platform.http

import kotlinx.serialization.Serializable

@Serializable
class JSONErrors(
    val errors: List<JSONError> = listOf()
)
