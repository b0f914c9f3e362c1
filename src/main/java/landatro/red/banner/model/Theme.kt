package landatro.red.banner.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * This class can be used to represent the theme of a component.
 *
 * @property backgroundColor The background color of the component.
 * @property headlineColor The color of the headline text within the component.
 * @property contentColor The color of the content text within the component.
 * @constructor Create a new instance of the [Theme] class.
 */
@Serializable
data class Theme(
    @ProtoNumber(1) val backgroundColor: String? = null,
    @ProtoNumber(2) val headlineColor: String? = null,
    @ProtoNumber(3) val contentColor: String? = null
)
