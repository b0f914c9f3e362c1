/*
 * Holds two optional string lists, down as protobuf field 1 and up as field 2, and calls freeze on
 * each instance as it is built.
 */
package landatro.red.users.api.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
public data class Ping(@ProtoNumber(1) @JvmField val down: List<String>? = null, @ProtoNumber(2) @JvmField public val up: List<String>? = null ): java.io.Serializable {
    init {
        this.freeze()
    }
}
