/*
 * Protobuf error payload holding a list of keys, empty by default.
 */
package red.platform.http

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
class ErrorsV3(
    @ProtoNumber(1) val keys: List<String> = emptyList(),
)
