/*
 * Holds the three fields of a user recency event under fixed protobuf field numbers, with the date
 * passed through DateSerializer.
 */
package landatro.red.analytics.shared

import java.util.Date

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

import red.platform.DateSerializer

@Serializable internal data class UserRecencyEventData(
        @ProtoNumber(1) val userId: Int,
        @ProtoNumber(2) val clientId: String,
        @ProtoNumber(3) @Serializable(with = DateSerializer::class) val date: Date
)
