/*
 * Models one achievement's progress for kotlinx.serialization, mapping each property to a
 * snake_case name and a protobuf field number, with null defaults so absent fields decode as null.
 */
package landatro.red.achievements.api.model

import java.io.Serializable
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable as KSerializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.DateSerializer
import red.platform.threads.freeze

@KSerializable
data class Progress(
    @SerialName("achievement_id")
    @ProtoNumber(1)
    val achievementId: Int? = null,

    @SerialName("levels")
    @ProtoNumber(2)
    val levels: List<@KSerializable(with = DateSerializer::class) Date>? = null,

    @SerialName("count")
    @ProtoNumber(3)
    val count: Int? = null,

    @SerialName("upcoming_level")
    @ProtoNumber(4)
    val upcomingLevel: UpcomingLevel? = null,
): Serializable {
    /**
     * Each construction calls freeze(), including copy() and decoding.
     */
    init {
        freeze()
    }
}
