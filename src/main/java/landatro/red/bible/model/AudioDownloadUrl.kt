/*
 * Holds per-format audio download addresses read from the format_mp3_32k and format_hls keys; each
 * is null when its key is absent.
 */
package landatro.red.bible.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import red.platform.threads.freeze

@Serializable
data class AudioDownloadUrl(
    @SerialName("format_mp3_32k")
    val mp3_32k: String? = null,
    @SerialName("format_hls")
    val hls: String? = null,
) {
    init {
        freeze()
    }
}
