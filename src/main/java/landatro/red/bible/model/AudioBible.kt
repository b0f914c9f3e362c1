/*
 * Holds one audio Bible decoded with kotlinx.serialization, mapping snake_case keys to properties
 * and treating a missing dramatized key as false.
 */
package landatro.red.bible.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import red.platform.threads.freeze

@Serializable
data class AudioBible(
    val title: String,
    @SerialName("copyright_long")
    val copyrightLong: TextAndHTML?,
    @SerialName("copyright_short")
    val copyrightShort: TextAndHTML?,
    @SerialName("version_id")
    val versionId: Int,
    val id: Int,
    @SerialName("publisher_link")
    val publisherLink: String,
    val dramatized: Boolean = false,
) {
    /**
     * Runs after every constructor property is assigned, so freeze sees the finished object.
     */
    init {
        freeze(this)
    }
}
