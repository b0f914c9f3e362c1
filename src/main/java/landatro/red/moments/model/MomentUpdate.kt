// A change to a moment for IMomentsService.update: the moment's id and the fields that its editBookmark/editNote/editHighlight calls take.
package landatro.red.moments.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

/**
 * id is required and there is no kind, unlike MomentCreate. userStatus defaults to Unknown.
 */
@Serializable
data class MomentUpdate(
    @ProtoNumber(1) val id: Long,
    @ProtoNumber(2) val references: List<MomentReferences>? = null,
    @ProtoNumber(3) val title: String? = null,
    @ProtoNumber(4) val body: String? = null,
    @ProtoNumber(5) val color: String? = null,
    @ProtoNumber(6) val labels: List<String>? = null,
    @ProtoNumber(7) val userStatus: MomentUserStatus = MomentUserStatus.Unknown,
) {
    /**
     * Frozen on construction, copies included.
     */
    init {
        freeze()
    }
}
