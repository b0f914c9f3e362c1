/*
 * Analytics event recording that an activity started, serializable through kotlinx (JSON name
 * activity_id, protobuf field 1) and java.io.Serializable; created is protobuf field 200 and
 * defaults to the current time.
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
@SerialName("bafk.ActivityStartedEvent")
data class ActivityStartedEvent(
    @ProtoNumber(1)
    @SerialName("activity_id")
    val activityId: String? = null,
    @ProtoNumber(200)
    @kotlinx.serialization.Serializable(with = DateSerializer::class)
    override val created: Date = now()
) : AbstractAnalyticsEvent(), Serializable {

    /**
     * The one-argument form stamps created with now() when the object is built.
     */
    constructor(activityId: String?) : this(activityId, now())

    init {
        freeze()
    }
}
