package landatro.red.bible.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

/**
 * Proto numbers 1-3 and the "version_id" name fix the encoded form; changing them breaks
 * previously encoded data.
 */
@Serializable
data class Reference(
    /**
     * Human readable reference.
     */
    @ProtoNumber(1)
    val human: String? = null,
    /**
     * USFM reference pieces.
     */
    @ProtoNumber(2)
    val usfm: List<String>,
    /**
     * Version ID for the Bible translation.
     */
    @SerialName("version_id")
    @ProtoNumber(3)
    val versionId: Int? = null
) {
    init {
        freeze(this)
    }
}
