package landatro.red.bafk.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

/**
 * Represents a kid's achievement within the Bible App for Kids.
 */
@Serializable
data class KidAchievement(
    /**
     * The unique identifier of the kid achievement
     */
    @ProtoNumber(1)
    val id: String,

    /**
     * The number of levels completed
     */
    @ProtoNumber(2)
    @SerialName("levels_complete")
    val levelsComplete: Int,

    /**
     * The number of times the achievement has been earned
     */
    @ProtoNumber(3)
    val count: Int
) {
    /**
     * Freezes on construction so the instance can be shared between threads. Note that the wire
     * name for levelsComplete is "levels_complete", while protobuf uses field number 2.
     */
    init {
        freeze()
    }
}
