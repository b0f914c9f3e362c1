/*
 * Carries two optional string lists, down and up, as protobuf fields 1 and 2.
 */
package landatro.red.stories.api.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
data class Ping(
    @ProtoNumber(1) val down: List<String>? = null,
    @ProtoNumber(2) val up: List<String>? = null,
) : java.io.Serializable {
    /**
     * Runs on every construction, including instances made through copy().
     */
    init { freeze() }
}
