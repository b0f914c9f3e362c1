// VideoAction: event tracked for a video action (currently completion)
package landatro.red.dataman.api.model.discover

import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.DateSerializer
import red.platform.now
import red.platform.threads.freeze
import landatro.red.dataman.api.model.AbstractAnalyticsEvent
import landatro.red.dataman.api.model.VideoActionType
import landatro.red.dataman.api.model.VideoActionTypeSerializer

/**
 * action is written through VideoActionTypeSerializer rather than the enum's default form, and it
 * stays null when absent. The SerialName is the event's polymorphic type name, and created falls
 * back to now() when no date is passed.
 */
@Serializable
@SerialName("discover.VideoAction")
data class VideoAction(
    @SerialName("action")
    @ProtoNumber(1)
    @Serializable(with = VideoActionTypeSerializer::class)
    val action: VideoActionType? = null,

    @SerialName("created")
    @ProtoNumber(200)
    @Serializable(DateSerializer::class)
    override val created: Date = now()
) : AbstractAnalyticsEvent(), java.io.Serializable {
    /**
     * The instance is frozen right after construction.
     */
    init {
        freeze(this)
    }
}
