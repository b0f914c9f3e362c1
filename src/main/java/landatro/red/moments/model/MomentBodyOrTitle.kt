/*
 * Carries a moment body or title as optional alternatives, mapped by protobuf field number and
 * serial name.
 */
package landatro.red.moments.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Every field defaults to null, so absent fields decode without error.
 */
@Serializable
data class MomentBodyOrTitle(
    @ProtoNumber(1) @SerialName("l_args") val lArgs: MomentLArgs? = null,
    @ProtoNumber(2) @SerialName("l_str") val lStr: String? = null,
    @ProtoNumber(3) val str: String? = null,
    @ProtoNumber(100) val displayContent: String? = null
)
