package landatro.red.analytics.shared

import java.util.Date

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialId

import red.platform.DateSerializer

/**
 * Field ids 1 to 3 define the ProtoBuf wire format; changing them breaks existing decoders.
 */
@Serializable internal data class UserRecencyEventData(
        @SerialId(1) val userId: Int,
        @SerialId(2) val clientId: String,
        @SerialId(3) @Serializable(with = DateSerializer::class) val date: Date
)
