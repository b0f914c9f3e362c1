/*
 * Wraps an optional list of Namespace entries as protobuf field 1, and calls freeze() whenever an
 * instance is constructed.
 */
package landatro.red.banner.model.userstate

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
data class Namespaces(
    @ProtoNumber(1) val features: List<Namespace>? = null) : java.io.Serializable {
    init { freeze() }
}
