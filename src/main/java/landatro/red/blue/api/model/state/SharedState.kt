/*
 * Serializable State holding an optional map of string keys to nested State values; each instance
 * passes itself to freeze when built.
 */
package landatro.red.blue.api.model.state

import kotlinx.serialization.protobuf.ProtoNumber
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import red.platform.threads.freeze

@Serializable
@SerialName("state.SharedState")
data class SharedState(@ProtoNumber(3) val features: Map<String, State>? = null) : State {

    /**
     * Runs after features is assigned, so freeze receives the fully built instance.
     */
    init {
        freeze(this)
    }
}
