/*
 * Holds a name and an optional description that are encoded in protobuf as fields 1 and 2, and
 * calls freeze() whenever an instance is constructed.
 */
package landatro.red.banner.model.userstate

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
data class Namespace(
    @ProtoNumber(1) val name: String = "",
    @ProtoNumber(2) val description: String? = null) : java.io.Serializable {
    init { freeze() }
}
