/*
 * Pairs an optional reference with an optional color string as protobuf fields 1 and 2.
 */
package landatro.red.moments.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class MomentColorData(
	@ProtoNumber(1) val reference: String? = null,
	@ProtoNumber(2) val color: String? = null,
)
