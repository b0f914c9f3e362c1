/*
 * Declares the serialized shape of a font for kotlinx.serialization, with explicit protobuf field
 * numbers.
 */
package landatro.red.fonts.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * id has no ProtoNumber, so protobuf gives it number 1 from its position. status goes through
 * FontStatusSerializer and defaults to Inactive.
 */
@Serializable
open class ProtoFont(
    open val id: Int? = null,
    @SerialName("display_name")
    @ProtoNumber(2)
    open val displayName: String? = null,
    @SerialName("font_family")
    @ProtoNumber(3)
    open val fontFamily: String? = null,
    @ProtoNumber(6)
    val formatData: FontFormatData? = null,
    @SerialName("is_downloadable")
    @ProtoNumber(4)
    open val downloadable: Boolean = false,
    @ProtoNumber(5)
    @Serializable(with = FontStatusSerializer::class)
    val status: FontStatus = FontStatus.Inactive,
)
