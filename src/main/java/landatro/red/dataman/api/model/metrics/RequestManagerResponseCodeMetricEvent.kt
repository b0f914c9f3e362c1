package landatro.red.dataman.api.model.metrics

import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.DateSerializer
import red.platform.now
import red.platform.threads.freeze
import landatro.red.dataman.api.model.AbstractAnalyticsEvent

/**
 * All fields are optional and default to null. The created timestamp takes proto number 200 so it
 * never collides with event-specific field numbers.
 */
@Serializable
@SerialName("metrics.RequestManagerResponseCodeMetricEvent")
data class RequestManagerResponseCodeMetricEvent(
    /** The full url this request was hitting for this specific response. */
    @ProtoNumber(1) val url: String? = null,

    /** The request method used. */
    @ProtoNumber(2) @SerialName("request_method") val requestMethod: String? = null,

    /** The response code from the response. */
    @ProtoNumber(3) @SerialName("response_code") val responseCode: Int? = null,

    /** The count of response codes seen. */
    @ProtoNumber(4) val count: Int? = null,

    /** What session id this data was collected within. */
    @ProtoNumber(5) @SerialName("collected_session_id") val collectedSessionId: String? = null,

    @ProtoNumber(200) @Serializable(with = DateSerializer::class) override val created: Date = now()
) : AbstractAnalyticsEvent(), java.io.Serializable {
    /**
     * Freezes the instance as soon as it is built, including its created timestamp, so it can be
     * shared across threads without further changes.
     */
    init {
        freeze()
    }
}
