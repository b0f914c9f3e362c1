package landatro.red.bible.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

/**
 * Proto field numbers fix the wire format, so keep them stable when adding, renaming or reordering
 * fields.
 */
@Serializable
public data class Verse(
    @ProtoNumber(1) val content: String,
    @ProtoNumber(2) val copyright: TextAndHTML? = null,
    @ProtoNumber(3) val reference: ReferenceDetailWithHuman,
    @ProtoNumber(4) val highlight: String? = null,
) {
    init {
        freeze()
    }
}
