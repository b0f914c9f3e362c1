/*
 * Holds one version's listing data as an immutable value, serializable through both
 * kotlinx.serialization and java.io.
 */
package landatro.red.bible.model

import java.io.Serializable
import kotlinx.serialization.Serializable as KSerializable
import red.platform.threads.freeze

/**
 * Equality and hashing cover all sixteen constructor properties.
 */
@KSerializable data class VersionListItem (
    val id: Int,
    val name: String,

    val abbreviation: String?,
    val languageTag: String?,
    val audio: Int,
    val maxBuild: Int,
    val minBuild: Int,
    val downloaded: Boolean,
    val downloadable: Boolean,
    val redownloadable: Boolean,
    val upgradeable: Boolean,
    val agreementVersion: Int,
    val userAgreementVersion: Int?,
    val downloadId: Long?,
    val playedAudio: Boolean,
    val preferredAudioId: Int?
) : Serializable {

    init {
        // Runs in the constructor, so every instance built through it is frozen before a caller
        // receives it.
        freeze()
    }
}
