/*
 * Holds two optional string lists, down and up, serialized as protobuf fields 1 and 2 and also
 * Java-serializable.
 */
package landatro.red.bible.api.model

import java.io.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@kotlinx.serialization.Serializable
data class Ping(
    @ProtoNumber(1) val down: List<String>? = null,
    @ProtoNumber(2) val up: List<String>? = null
) : Serializable {
    init {
        freeze()
    }
}
