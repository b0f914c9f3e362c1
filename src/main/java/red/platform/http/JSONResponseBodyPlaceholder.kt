/*
 * Serializable body wrapping a placeholder under data, which defaults to a new empty instance.
 */
package red.platform.http

import kotlinx.serialization.Serializable

@Serializable
class JSONResponseBodyPlaceholder(
    private val data: JSONResponseDataPlaceholder = JSONResponseDataPlaceholder()
)
