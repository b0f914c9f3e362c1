// KidStory: a kid's progress in one story (times read, downloaded, collectibles found)
package landatro.red.bafk.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id is required. Absent counts decode as 0, and an absent downloaded decodes as false.
 */
@Serializable
data class KidStory(
    val id: String,
    @SerialName("read_count")
    val readCount: Int = 0,
    val downloaded: Boolean = false,
    @SerialName("collectibles_count")
    val collectiblesCount: Int = 0
)
