// NewKid: a kid to add, with the progress it brings along (order as BafkAPI.createNewKid calls it)
package landatro.red.bafk.model

import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import red.platform.DateSerializer

/**
 * created is encoded through DateSerializer. Every list is required, so pass an empty list when
 * there is nothing to carry.
 */
@Serializable
data class NewKid(
    @Serializable(with = DateSerializer::class)
    val created: Date,
    val name: String,
    val age: Int,
    val gender: Int,
    val questions: List<KidQuestion>,
    val achievements: List<KidAchievement>,
    val collectibles: List<KidCollectible>,
    @SerialName("legacy_stories")
    val legacyStories: List<KidLegacyStory>,
    val challenges: List<KidChallenge>
)
