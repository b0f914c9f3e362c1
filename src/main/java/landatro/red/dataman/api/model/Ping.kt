/*
 * Holds two optional string lists, down and up, under protobuf field numbers 1 and 2. Both default
 * to null, and each new instance is passed to freeze.
 */
package landatro.red.dataman.api.model

import java.io.Serializable
import kotlinx.serialization.Serializable as KSerializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@KSerializable
internal data class Ping(
    @ProtoNumber(1) @JvmField val down: List<String>? = null,
    @ProtoNumber(2) @JvmField val up: List<String>? = null
) : Serializable {
	init { freeze(this) }
}
