/*
 * Protobuf message, via kotlinx serialization, holding one required Long id as field 1.
 */
package landatro.red.moments.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable data class MomentDelete(@ProtoNumber(1) val id: Long)
