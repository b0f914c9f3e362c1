/*
 * Protobuf-serializable holder of a moment's comments, an enabled flag and a total count, with
 * fixed wire tags.
 */
package landatro.red.moments.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
public data class MomentCommenting(
    @ProtoNumber(1) public val comments: List<MomentComment>? = emptyList(),
    @ProtoNumber(2) public val enabled: Boolean = false,
    @ProtoNumber(3) public val total: Int = 0
) {
    init {
        // Runs on every construction, deserialization included.
        freeze()
    }
}
