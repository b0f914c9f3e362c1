// One achievement of the V4 achievements API: written from its users (Achievements.data, AchievementsApi.getAchievement, the deep links' achievement id) and the types beside it.
package landatro.red.achievements.api.model

import java.io.Serializable

import kotlinx.serialization.SerialName
import kotlinx.serialization.protobuf.ProtoNumber

import red.platform.threads.freeze

/**
 * Every field is nullable with a null default, so a message missing any field still decodes. Keep
 * the proto numbers fixed.
 */
@kotlinx.serialization.Serializable
data class Achievement(
    @ProtoNumber(1)
    val id: Int? = null,
    @ProtoNumber(2)
    val type: AchievementType? = null,
    @ProtoNumber(3)
    val topic: TopicType? = null,
    @SerialName("call_to_action")
    @ProtoNumber(4)
    val callToAction: CallToAction? = null,
) : Serializable {
    init {
        freeze()
    }
}
