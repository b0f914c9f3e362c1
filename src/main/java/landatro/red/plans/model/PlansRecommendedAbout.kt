/*
 * Carries optional text and HTML forms as protobuf fields 1 and 2, each null when absent.
 */
package landatro.red.plans.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
public data class PlansRecommendedAbout(
    @ProtoNumber(1)
    public val text: PlansDefault? = null,
    @ProtoNumber(2)
    public val html: PlansDefault? = null,
)
