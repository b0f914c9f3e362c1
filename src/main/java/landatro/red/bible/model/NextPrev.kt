// The next or previous chapter link of a chapter (written from its callers: ApiChapter, StoredChapter, DeprecatedEncodedChapter).
package landatro.red.bible.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze
import landatro.red.bible.reference.BibleReference

/**
 * usfm has no default and must be present. The other fields may be null.
 */
@Serializable
data class NextPrev(
    @ProtoNumber(1) val human: String? = null,
    @ProtoNumber(2) val usfm: List<String>,
    @ProtoNumber(3) @SerialName("version_id") val versionId: Int? = null
) {
    init {
        freeze()
    }

    /**
     * Example: usfm ["JHN.1", "JHN.2"] with no version id gives reference "JHN.1+JHN.2" in version
     * 0.
     */
    val reference: BibleReference
        get() = BibleReference(usfm.joinToString("+"), versionId ?: 0)
}
