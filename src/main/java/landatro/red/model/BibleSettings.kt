/*
 * Serializable settings listing recent version numbers under the recent_versions key; each
 * instance is frozen once built.
 */
package landatro.red.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import red.platform.threads.freeze

@Serializable
data class BibleSettings (
    @SerialName("recent_versions") val recentVersions: List<Int>? = emptyList()
) {
    init {
        freeze()
    }
}
