/*
 * Protobuf message with an optional url (field 1) and an optional MomentImageSize list (field 2),
 * both null when absent.
 */
package landatro.red.moments.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable data class MomentImageConfig(@ProtoNumber(1) val url: String? = null, @ProtoNumber(2) val sizes: List<MomentImageSize>? = null)
