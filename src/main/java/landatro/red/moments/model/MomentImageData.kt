// An image of a moment's base (MomentBaseImages avatar and body): a url and its renditions, in the form of MomentImages beside it.
package landatro.red.moments.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

/**
 * A missing renditions list decodes as null, not as an empty list.
 */
@Serializable
data class MomentImageData(
    @ProtoNumber(1) val url: String? = null,
    @ProtoNumber(2) val renditions: List<MomentImages>? = null,
) {
    init {
        freeze()
    }
}
