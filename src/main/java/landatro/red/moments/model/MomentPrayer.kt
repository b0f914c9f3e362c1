package landatro.red.moments.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * ProtoNumber values are the protobuf field tags, so renumbering breaks already encoded prayers.
 * guideId and id have no defaults, so decoding requires them.
 */
@Serializable
data class MomentPrayer(

    /**
     * ID of the guide to which the prayer belongs
     */
    @ProtoNumber(1)
    val guideId: Int,
    /**
     * Prayer ID
     */
    @ProtoNumber(2)
    val id: Int,
    /**
     * Prayer text
     */
    @ProtoNumber(3)
    val prayer: String? = null,
    /**
     * Prayer image url
     */
    @ProtoNumber(4)
    val imageUrl: String? = null,
    /**
     * `true` if the prayer is unread or new. Default is `false`
     */
    @ProtoNumber(5)
    val unreadPrayer: Boolean = false,
    /**
     * `true` if the prayer has been viewed. Default is `false`
     */
    @ProtoNumber(6)
    val viewed: Boolean = false
)
