/*
 * Wraps the single string id that install returns, stored under protobuf tag 1.
 */
package landatro.red.installation.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
public data class InstallationId(
	@ProtoNumber(1) val id: String
)
