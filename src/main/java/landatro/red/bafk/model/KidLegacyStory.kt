// KidLegacyStory: a story's progress kept by an older version of the game, sent along with a new kid
package landatro.red.bafk.model

import kotlinx.serialization.Serializable

/**
 * No field has a default, so each must be present when decoding.
 */
@Serializable
data class KidLegacyStory(
    val id: String,
    val count: Int,
    val downloaded: Boolean,
    val collectibles: Map<String, Int>
)
