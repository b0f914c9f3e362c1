/*
 * Protobuf-serializable pair of optional moment images, avatar and body, both defaulting to null;
 * freeze() runs on every construction.
 */
package landatro.red.moments.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
data class MomentBaseImages(
    @ProtoNumber(1) val avatar: MomentImageData? = null,
    @ProtoNumber(2) val body: MomentImageData? = null,
) {
    init {
        freeze()
    }
}
