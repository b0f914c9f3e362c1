/*
 * Carries nine optional string arguments that kotlinx.serialization can encode, with protobuf
 * field numbers one to nine set by ProtoNumber.
 */
package landatro.red.moments.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Every property defaults to null, so a decoded message may omit any field; changing a ProtoNumber
 * stops already-encoded data from decoding into the same property.
 */
@Serializable
data class MomentLArgs(
    @ProtoNumber(1)
    val friendName: String? = null,
    @ProtoNumber(2)
    val name: String? = null,
    @ProtoNumber(3)
    val percentComplete: String? = null,
    @ProtoNumber(4)
    val referenceHuman: String? = null,
    @ProtoNumber(5)
    val segment: String? = null,
    @ProtoNumber(6)
    val title: String? = null,
    @ProtoNumber(7)
    val totalSegments: String? = null,
    @ProtoNumber(8)
    val userName: String? = null,
    @ProtoNumber(9)
    val versionAbbreviation: String? = null
)
