/*
 * Holds per-URL request metrics (method, average body and response sizes, average response time,
 * count, session id) as one analytics event, stamped with a creation date and frozen when built.
 */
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
 * Every field but created defaults to null, so any subset can be sent; changing a ProtoNumber or
 * SerialName changes the encoded form.
 */
@Serializable
@SerialName("metrics.RequestManagerUrlMetricEvent")
data class RequestManagerUrlMetricEvent(
    @ProtoNumber(1)
    val url: String? = null,

    @SerialName("request_method")
    @ProtoNumber(2)
    val requestMethod: String? = null,

    @SerialName("average_request_body_bytes")
    @ProtoNumber(3)
    val averageRequestBodyBytes: Int? = null,

    @SerialName("average_response_body_bytes")
    @ProtoNumber(4)
    val averageResponseBodyBytes: Int? = null,

    @SerialName("average_response_time_millis")
    @ProtoNumber(5)
    val averageResponseTimeMillis: Int? = null,

    @ProtoNumber(6)
    val count: Int? = null,

    @SerialName("collected_session_id")
    @ProtoNumber(7)
    val collectedSessionId: String? = null,

    @Serializable(with = DateSerializer::class)
    @ProtoNumber(200)
    override val created: Date = now()
) : AbstractAnalyticsEvent(), java.io.Serializable {
    init {
        // Runs after all constructor properties, including the now() default, are assigned.
        freeze()
    }
}
