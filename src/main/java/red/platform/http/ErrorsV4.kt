/*
 * Protobuf error payload with an optional message, null when absent.
 */
package red.platform.http

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
class ErrorsV4(
    @ProtoNumber(1) val message: String? = null,
)
