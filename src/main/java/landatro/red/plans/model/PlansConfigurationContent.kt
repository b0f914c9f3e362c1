/*
 * Holds plan content in two optional strings, tagged 1 and 2, each null when absent.
 */
package landatro.red.plans.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
public data class PlansConfigurationContent(
    @ProtoNumber(1) public val brotli: String? = null,
    @ProtoNumber(2) public val zlib: String? = null,
)
