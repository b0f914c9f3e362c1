/*
 * Holds an optional earned date and user id, each null when omitted; the date goes through
 * DateSerializer, and each field maps to a snake_case name and fixed protobuf number.
 */
package landatro.red.achievements.api.model.achievements

import java.io.Serializable as JavaSerializable
import java.util.Date

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

import red.platform.DateSerializer
import red.platform.threads.freeze

@Serializable
data class ProgressPostAdmin (
	@Serializable(with = DateSerializer::class)
	@SerialName("earned_dt")
	@ProtoNumber(1)
	val earnedDt: Date? = null,
	@SerialName("user_id")
	@ProtoNumber(2)
	val userId: Int? = null
): JavaSerializable {
	init { freeze(this) }
}
