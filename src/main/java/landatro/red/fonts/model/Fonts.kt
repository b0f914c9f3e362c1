/*
 * Models a paged list of ProtoFont entries; the list itself is nullable, so a null must be handled
 * apart from empty.
 */
package landatro.red.fonts.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class Fonts(
    @ProtoNumber(1)
    val fonts: List<ProtoFont>? = emptyList(),
    @ProtoNumber(2)
    @SerialName("page_size")
    val pageSize: Int? = null,
    @ProtoNumber(3)
    @SerialName("next_page")
    val nextPage: Boolean = false,
)
