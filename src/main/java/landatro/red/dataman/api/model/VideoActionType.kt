/*
 * Video action kinds, each with a JSON name and an integer id for other encoders.
 */
package landatro.red.dataman.api.model

import kotlinx.serialization.Serializable

@Serializable(with = VideoActionTypeSerializer::class)
enum class VideoActionType(internal val serialName: String, internal val serialId: Int) {
    /** 0 unknown */
    UNKNOWN("unknown", 0),
    /** 1 completed */
    COMPLETED("completed", 1),
}
