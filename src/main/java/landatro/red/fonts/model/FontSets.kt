/*
 * Models a paged list of FontSet entries for kotlinx.serialization, with fixed protobuf field
 * numbers and snake_case JSON names for paging fields.
 */
package landatro.red.fonts.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class FontSets(
    @ProtoNumber(1)
    val sets: List<FontSet> = emptyList(),
    @ProtoNumber(2)
    @SerialName("page_size")
    val pageSize: Int? = null,
    @ProtoNumber(3)
    @SerialName("next_page")
    val nextPage: Boolean = false,
)
