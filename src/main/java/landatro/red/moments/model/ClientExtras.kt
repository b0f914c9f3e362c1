/*
 * Protobuf-serializable client-side flags for a moment, where likedByMe defaults to false.
 */
package landatro.red.moments.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
data class ClientExtras(
    @ProtoNumber(1)
    val likedByMe: Boolean = false
) {
    /**
     * Calls freeze() on every instance as soon as it is constructed.
     */
    init {
        freeze()
    }
}
