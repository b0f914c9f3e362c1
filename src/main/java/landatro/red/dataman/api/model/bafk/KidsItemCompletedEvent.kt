// KidsItemCompletedEvent: event tracked when a kid completes an item
package landatro.red.dataman.api.model.bafk

import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.DateSerializer
import red.platform.now
import red.platform.threads.freeze
import landatro.red.dataman.api.model.AbstractAnalyticsEvent

/**
 * The SerialName is this event's polymorphic type name. created falls back to now() at
 * construction, while a decoded message keeps its own value at field 200.
 */
@Serializable
@SerialName("bafk.KidsItemCompletedEvent")
data class KidsItemCompletedEvent(
    @ProtoNumber(1) val item: String? = null,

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
