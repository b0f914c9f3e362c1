/*
 * Holds an optional city, region and country, serializable with protobuf field numbers 1 to 3.
 */
package landatro.red.dataman.api.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

import red.platform.threads.freeze

@Serializable
data class AnalyticsGeoContext (
    @ProtoNumber(1) @JvmField val city: String? = null,
    @ProtoNumber(2) @JvmField val region: String? = null,
    @ProtoNumber(3) @JvmField val country: String? = null,
) : java.io.Serializable {
    /**
     * Each instance is passed to freeze as soon as it is constructed.
     */
    init { this.freeze() }
}
