/*
 * Lists font-set platforms. Outside JSON its serializer writes ordinals, which equal these
 * ProtoNumbers, so reordering entries changes wire values.
 */
package landatro.red.fonts.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
enum class FontSetPlatform {
    @SerialName("UNKNOWN_PLATFORM")
    @ProtoNumber(0)
    Unknown,

    @SerialName("IOS")
    @ProtoNumber(1)
    IOS,

    @SerialName("ANDROID")
    @ProtoNumber(2)
    Android,
}
