/*
 * Serializable class with no properties, so kotlinx JSON encodes it as an empty object.
 */
package red.platform.http

import kotlinx.serialization.Serializable

@Serializable
class JSONResponseDataPlaceholder {

}
