/*
 * Holds a cumulative summary of request manager responses as an analytics event: total response
 * body bytes, the earliest and latest metric collection times, a count and a session id, each
 * optional. Every field has a fixed serial name and protobuf number, with dates encoded through
 * DateSerializer. The created timestamp takes protobuf number 200 and defaults to now().
 */
package landatro.red.dataman.api.model.metrics

import java.io.Serializable
import java.util.Date

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable as KSerializable
import kotlinx.serialization.protobuf.ProtoNumber

import red.platform.DateSerializer
import red.platform.now
import red.platform.threads.freeze

import landatro.red.dataman.api.model.AbstractAnalyticsEvent

/**
 * This class-level serial name is the type's descriptor name, which polymorphic encodings record,
 * so renaming it would stop stored events from decoding.
 */
@KSerializable
@SerialName("metrics.RequestManagerCumulativeResponseMetricEvent")
data class RequestManagerCumulativeResponseMetricEvent(
        @SerialName("total_response_body_bytes")
        @ProtoNumber(1) val totalResponseBodyBytes: Int? = null,

        @SerialName("earliest_metric_collected_time")
        @ProtoNumber(2)
        @KSerializable(with = DateSerializer::class) val earliestMetricCollectedTime: Date? = null,

        @SerialName("latest_metric_collected_time")
        @ProtoNumber(3)
        @KSerializable(with = DateSerializer::class) val latestMetricCollectedTime: Date? = null,

        @SerialName("count")
        @ProtoNumber(4) val count: Int? = null,

        @SerialName("collected_session_id")
        @ProtoNumber(5) val collectedSessionId:String? = null,

        @SerialName("created")
        @ProtoNumber(200)
        @KSerializable(with = DateSerializer::class)
        override val created: Date = now()
) : AbstractAnalyticsEvent(), Serializable {

    // Creates the event with the current time as its creation date
    constructor(
            totalResponseBodyBytes: Int? = null,
            earliestMetricCollectedTime: Date? = null,
            latestMetricCollectedTime: Date? = null,
            count: Int? = null,
            collectedSessionId: String? = null
    ) : this(
            totalResponseBodyBytes,
            earliestMetricCollectedTime,
            latestMetricCollectedTime,
            count,
            collectedSessionId,
            now()
    )

    init {
        // This runs in init, so it happens after every property, created included, is assigned,
        // whichever constructor is called.
        freeze()
    }
}
