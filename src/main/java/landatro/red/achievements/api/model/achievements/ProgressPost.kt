/*
 * Holds an optional achievement id, mapped to achievement_id in named formats and field 1 in
 * protobuf; omitting it leaves null.
 */
package landatro.red.achievements.api.model.achievements

import java.io.Serializable as JavaSerializable

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

import red.platform.threads.freeze

@Serializable
data class ProgressPost (
	@SerialName("achievement_id")
	@ProtoNumber(1)
	val achievementId: Int? = null
): JavaSerializable {
	init { freeze(this) }
}
