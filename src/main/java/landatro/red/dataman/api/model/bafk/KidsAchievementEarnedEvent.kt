/*
 * Analytics event recording that a kids achievement was earned, serializable through kotlinx (JSON
 * name achievement_name, protobuf field 1) and java.io.Serializable; created is protobuf field 200
 * and defaults to the current time.
 */
package landatro.red.dataman.api.model.bafk

import java.io.Serializable
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.DateSerializer
import red.platform.now
import red.platform.threads.freeze
import landatro.red.dataman.api.model.AbstractAnalyticsEvent

@kotlinx.serialization.Serializable
@SerialName("bafk.KidsAchievementEarnedEvent")
data class KidsAchievementEarnedEvent(
    @ProtoNumber(1)
    @SerialName("achievement_name")
    val achievementName: String? = null,
    @ProtoNumber(200)
    @kotlinx.serialization.Serializable(with = DateSerializer::class)
    override val created: Date = now()
) : AbstractAnalyticsEvent(), Serializable {

    /**
     * The one-argument form stamps created with now() when the object is built.
     */
    constructor(achievementName: String?) : this(achievementName, now())

    init {
        freeze()
    }
}
