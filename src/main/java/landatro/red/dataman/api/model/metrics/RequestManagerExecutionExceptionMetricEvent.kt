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
 * Records exceptions encountered when making RequestManager calls
 * @property url The URL used to make the request that failed
 * @property requestMethod The HTTP method used for the request
 * @property exceptionType The kotlin exception type encountered
 * @property exceptionMessage An exception message describing the error
 * @property count The number of times a given exception has occurred
 * @property collectedSessionId The session ID during which the exception was aggregated
 */
@Serializable
@SerialName("metrics.RequestManagerExecutionExceptionMetricEvent")
data class RequestManagerExecutionExceptionMetricEvent(
    @ProtoNumber(1) val url: String? = null,
    @SerialName("request_method") @ProtoNumber(2) val requestMethod: String? = null,
    @SerialName("exception_type") @ProtoNumber(3) val exceptionType: String? = null,
    @SerialName("exception_message") @ProtoNumber(4) val exceptionMessage: String? = null,
    @ProtoNumber(5) val count: Int? = null,
    @SerialName("collected_session_id") @ProtoNumber(6) val collectedSessionId: String? = null,
    @ProtoNumber(200) @Serializable(with = DateSerializer::class) override val created: Date = now()
) : AbstractAnalyticsEvent(), java.io.Serializable {
    /**
     * Every field is a constructor val and the init block freezes the instance as soon as it is
     * built, so an event can be handed between threads without copying. Any later change must
     * produce a new instance, for example through copy(), which then freezes again. The created
     * timestamp defaults to now() when the instance is constructed.
     */
    init {
        freeze()
    }
}
