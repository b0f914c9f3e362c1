/*
 * Lists publication states. Outside JSON, ordinals are written and equal these ProtoNumbers, so
 * entry order matters.
 */
package landatro.red.fonts.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
enum class FontSetStatus {
    @SerialName("DRAFT")
    @ProtoNumber(0)
    Draft,

    @SerialName("PUBLISHED")
    @ProtoNumber(1)
    Published,
}
