// The kind-specific part of a moment (Moment.extras, MomentUpdateResponse.extras): written from what IMomentsService's add/edit calls set (references, color, labels, status) and the types beside it.
package landatro.red.moments.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

/**
 * Both statuses default to Unknown, so an absent status never decodes as null.
 */
@Serializable
data class MomentExtras(
    @ProtoNumber(1) val references: List<MomentReferences>? = null,
    @ProtoNumber(2) val color: String? = null,
    @ProtoNumber(3) val labels: List<String>? = null,
    @ProtoNumber(4) val userStatus: MomentUserStatus = MomentUserStatus.Unknown,
    @ProtoNumber(5) val systemStatus: MomentSystemStatus = MomentSystemStatus.Unknown,
) {
    /**
     * Each instance is frozen on construction, copies included.
     */
    init {
        freeze()
    }
}
