// A new moment for IMomentsService.create: the fields that its addBookmark/addNote/addHighlight/addImage calls take.
package landatro.red.moments.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

/**
 * kind is the only field without a default. All other fields may be left out, and userStatus falls
 * back to Unknown.
 */
@Serializable
data class MomentCreate(
    @ProtoNumber(1) val kind: MomentKind,
    @ProtoNumber(2) val references: List<MomentReferences>? = null,
    @ProtoNumber(3) val title: String? = null,
    @ProtoNumber(4) val body: String? = null,
    @ProtoNumber(5) val color: String? = null,
    @ProtoNumber(6) val labels: List<String>? = null,
    @ProtoNumber(7) val userStatus: MomentUserStatus = MomentUserStatus.Unknown,
) {
    /**
     * freeze runs after all fields are assigned, so it covers the whole request.
     */
    init {
        freeze()
    }
}
