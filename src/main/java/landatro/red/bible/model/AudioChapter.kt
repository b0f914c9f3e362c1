/*
 * Holds one audio chapter decoded from JSON, mapping the version_id and download_urls keys onto
 * camel-case properties.
 */
package landatro.red.bible.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import red.platform.threads.freeze

@Serializable
data class AudioChapter(
    val id: Int,
    @SerialName("version_id")
    val versionId: Int,
    val title: String,
    @SerialName("download_urls")
    val downloadUrls: AudioDownloadUrl,
    val timing: List<AudioTiming>? = null,
    val dramatized: Boolean = false,
) {
    init {
        freeze()
    }
}
