// A version as the versions list of the API gives it (written from its callers: Versions, VersionItemStorage).
package landatro.red.bible.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import red.platform.threads.freeze

/**
 * Only id is required. Absent flags read as false, counts read as 0, and everything else reads as
 * null, so callers must handle each optional field.
 */
@Serializable
data class VersionItem(
    val id: Int,
    val audio: Boolean = false,
    @SerialName("audio_count") val audioCount: Int = 0,
    val text: Boolean = false,
    @SerialName("local_title") val localTitle: String? = null,
    val title: String? = null,
    @SerialName("local_abbreviation") val localAbbreviation: String? = null,
    val abbreviation: String? = null,
    val language: Language? = null,
    @SerialName("publisher_id") val publisherId: Int? = null,
    val offline: Offline? = null,
    @SerialName("metadata_build") val metadataBuild: Int? = null,
    val platforms: Platforms? = null
) {
    init {
        freeze()
    }
}
