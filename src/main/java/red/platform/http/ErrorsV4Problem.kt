/*
 * Error payload with optional type, title, detail and status fields, each bound to a fixed
 * protobuf field number.
 */
package red.platform.http

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
public class ErrorsV4Problem(
  @ProtoNumber(1) public val type: String? = null,
  @ProtoNumber(2) public val title: String? = null,
  @ProtoNumber(3) public val detail: String? = null,
  @ProtoNumber(4) public val status: Int? = null,
)
