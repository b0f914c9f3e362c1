// GivingCauseEvent: event tracked when a giving cause is viewed
package landatro.red.dataman.api.model.giving

import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.DateSerializer
import red.platform.now
import red.platform.threads.freeze
import landatro.red.dataman.api.model.AbstractAnalyticsEvent

/**
 * The SerialName is this event's polymorphic type name. cause is null when absent, and created
 * falls back to now() at construction unless a decoded message supplies it at field 200.
 */
@Serializable
@SerialName("giving.GivingCauseEvent")
data class GivingCauseEvent(
    @ProtoNumber(1) val cause: String? = null,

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
