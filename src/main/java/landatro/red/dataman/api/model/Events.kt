/*
 * Bundles analytics events, an empty list by default, with one required context under fixed
 * protobuf field numbers, and each new instance goes to freeze.
 */
package landatro.red.dataman.api.model

import java.io.Serializable
import kotlinx.serialization.Serializable as KSerializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@KSerializable
data class Events(
    @ProtoNumber(1) @JvmField val events: List<AnalyticsEvent> = listOf(),
    @ProtoNumber(2) @JvmField val context: AnalyticsContext
) : Serializable {
	init { freeze(this) }
}
