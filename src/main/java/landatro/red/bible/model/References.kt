package landatro.red.bible.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

/**
 * Parsed library [References]
 *
 * @property usfm A list of usfm references
 * @property versionId ID of the bible version
 */
@Serializable
data class References(
    @ProtoNumber(1)
    val usfm: List<String>,
    @ProtoNumber(2)
    @SerialName("version_id")
    val versionId: Int? = null,
) {
    /**
     * Freezing in init also covers decoded instances, since deserialization builds them through
     * the constructor.
     */
    init {
        freeze()
    }
}
