package landatro.red.plans.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.UrlSerializer
import red.platform.threads.freeze

/**
 * JSON keys use the px_NxN names from SerialName; every size is optional and stays null when
 * absent.
 */
@Serializable
data class PlanImageUrls(

    /**
     * The URL pointing to the plan 24x24 image.
     */
    @SerialName("px_24x24") @Serializable(UrlSerializer::class) @ProtoNumber(1)
    val px24: String? = null,

    /**
     * The URL pointing to the plan 48x48 image.
     */
    @SerialName("px_48x48") @Serializable(UrlSerializer::class) @ProtoNumber(2)
    val px48: String? = null,

    /**
     * The URL pointing to the plan 128x128 image.
     */
    @SerialName("px_128x128") @Serializable(UrlSerializer::class) @ProtoNumber(3)
    val px128: String? = null,

    /**
     * The URL pointing to the plan 512x512 image.
     */
    @SerialName("px_512x512") @Serializable(UrlSerializer::class) @ProtoNumber(4)
    val px512: String? = null
) : java.io.Serializable {
    /**
     * Runs for every instance, including those made by copy().
     */
    init { freeze(this) }
}
