/*
 * Serializable record of a chosen version id, an optional language tag and an optional selection
 * date, passed to freeze as each instance is built.
 */
package landatro.red.bible.service.repository

import java.util.Date
import kotlinx.serialization.Serializable
import red.platform.DateSerializer
import red.platform.threads.freeze

@Serializable
data class VersionSelection(
    val versionId: Int,
    val languageTag: String?,
    @Serializable(with = DateSerializer::class) val selected: Date?,
) {
    init {
        freeze(this)
    }
}
