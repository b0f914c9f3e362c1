/*
 * Holds an optional text value and an optional HTML value, read from protobuf fields 1 and 2.
 */
package landatro.red.plans.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class PlansRecommendedCopyright(
    @ProtoNumber(1) val text: PlansDefault? = null,
    @ProtoNumber(2) val html: PlansDefault? = null
)
