/*
 * Protobuf message with one Boolean at field 1, which is false when the field is absent.
 */
package landatro.red.moments.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable data class MomentHideVerseColorsResponse(@ProtoNumber(1) val hidden: Boolean = false)
