// The versions list of the API (written from its callers: BibleApi, BibleRepository, VersionRepository, VersionItemStorage).
package landatro.red.bible.model

import kotlinx.serialization.Serializable
import red.platform.threads.freeze

/**
 * A response without a versions key decodes to an empty list, not null.
 */
@Serializable
data class Versions(
    val versions: List<VersionItem> = emptyList()
) {
    init {
        freeze()
    }
}
