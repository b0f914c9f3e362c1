/*
 * Serializable count of completed levels, written as protobuf field 1 and under the name
 * levels_complete in name-based formats such as JSON; each instance is passed to freeze once
 * constructed.
 */
package landatro.red.bafk.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
data class AchievementUpdate(
    @SerialName("levels_complete")
    @ProtoNumber(1) val levelsComplete: Int
) {
    init {
        freeze()
    }
}
