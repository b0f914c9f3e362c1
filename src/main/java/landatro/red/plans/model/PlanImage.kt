/*
 * Serializable plan image reference holding a URL plus a height and width that default to zero;
 * protobuf numbers are height 1, url 2, width 3.
 */
package landatro.red.plans.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.UrlSerializer
import red.platform.threads.freeze

@Serializable
data class PlanImage (

    /**
     * The URL pointing to the plan image.
     */
    @Serializable(UrlSerializer::class)
    @ProtoNumber(2)
    val url: String,

    @ProtoNumber(1)
    val height: Int = 0,

    @ProtoNumber(3)
    val width: Int = 0
) {
    /**
     * Passes each instance to freeze once all three properties are assigned.
     */
    init { freeze(this) }
}
