package landatro.red.fonts.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Binary formats use the ordinal, so appending new constants at the end keeps stored data
 * readable.
 */
@Serializable
enum class FontStatus{
    // DO NOT CHANGE THIS VALUES ORDERING!
    // These values are serialized by their ordinal.
    @ProtoNumber(0)
    @SerialName("inactive")
    Inactive,
    @ProtoNumber(1)
    @SerialName("active")
    Active,
}
