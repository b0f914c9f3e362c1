/*
 * Protobuf message holding only a CollectorType in field 1, encoded with CollectorTypeSerializer.
 */
package landatro.red.analytics

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class MessageType(
    @Serializable(CollectorTypeSerializer::class)
    @ProtoNumber(1) val type: CollectorType,
)
