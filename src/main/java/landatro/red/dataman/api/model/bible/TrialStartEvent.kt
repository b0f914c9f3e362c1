/*
 * Serializable analytics event marking the start of a trial. It records an optional version,
 * allowed request count and reminder count, plus a creation date that defaults to now(). The
 * instance is frozen on construction.
 */
package landatro.red.dataman.api.model.bible

import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.DateSerializer
import red.platform.now
import red.platform.threads.freeze
import landatro.red.dataman.api.model.AbstractAnalyticsEvent

/**
 * The two count fields serialize as allowed_requests and reminder_count. The created field uses
 * tag 200, apart from data tags 1 to 3, and is encoded through DateSerializer.
 */
@Serializable
@SerialName("bible.TrialStartEvent")
data class TrialStartEvent(

    @ProtoNumber(1)
    val version: Int? = null,

    @ProtoNumber(2)
    @SerialName("allowed_requests")
    val allowedRequests: Int? = null,

    @ProtoNumber(3)
    @SerialName("reminder_count")
    val reminderCount: Int? = null,

    @ProtoNumber(200)
    @Serializable(with = DateSerializer::class)
    override val created: Date = now()

) : AbstractAnalyticsEvent(), java.io.Serializable {
    init {
        this.freeze()
    }
}
