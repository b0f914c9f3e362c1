/*
 * Maps names to Feature values in protobuf field 1, defaulting to null; each new instance calls
 * freeze().
 */
package landatro.red.blue.api.model.configuration

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
data class Configuration(
    @ProtoNumber(1) @JvmField val features: Map<String, Feature>? = null
) : java.io.Serializable {
    init {
        freeze()
    }
}
