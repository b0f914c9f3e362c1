/*
 * Holds one default version record decoded with kotlinx.serialization, with snake_case JSON keys
 * mapped to camelCase properties and every instance passed to freeze on construction.
 */
package landatro.red.bible.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import red.platform.threads.freeze

/**
 * Absent keys take the defaults shown, but totalVersions has none, so decoding fails without
 * total_versions.
 */
@Serializable
data class DefaultVersion(
    val id: Int? = null,
    val name: String? = null,
    @SerialName("language_tag") val languageTag: String? = null,
    @SerialName("iso_639_1") val iso6391: String? = null,
    @SerialName("iso_639_3") val iso6393: String? = null,
    @SerialName("local_name") val localName: String? = null,
    @SerialName("text_direction") val textDirection: String? = "ltr",
    @SerialName("has_text") val hasText: Boolean = false,
    @SerialName("has_audio") val hasAudio: Boolean = false,
    @SerialName("total_versions") val totalVersions: Int
) {
    /**
     * Runs for decoded and hand-built instances alike, after all properties are set.
     */
    init {
        freeze()
    }
}
