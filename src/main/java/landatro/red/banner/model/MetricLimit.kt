package landatro.red.banner.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Limit settings for a metric.
 *
 * @property limit            Maximum value allowed for the metric, or null for no limit.
 * @property disableOnLimit   Whether the banner is disabled when the limit is reached.
 */
@Serializable
data class MetricLimit(
    @ProtoNumber(1) val limit: Int? = null,
    @ProtoNumber(2) val disableOnLimit: Boolean = true
)
