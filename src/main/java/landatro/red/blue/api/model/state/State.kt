/*
 * Marker interface for the state classes that adds no members to java.io.Serializable.
 */
package landatro.red.blue.api.model.state

import java.io.Serializable
import kotlinx.serialization.Serializable as KSerializable

interface State : Serializable {
}
