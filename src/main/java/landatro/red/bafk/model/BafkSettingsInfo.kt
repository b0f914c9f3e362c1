/*
 * Bundles a language string, the nested notification flags and an optional update time as one
 * serializable record.
 */
package landatro.red.bafk.model

import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.DateSerializer

@Serializable
data class BafkSettingsInfo(
    @ProtoNumber(1) val language: String,
    @ProtoNumber(2) val notifications: BafkNotifications,
    @ProtoNumber(3) @SerialName("updated_dt") @Serializable(DateSerializer::class) val updatedDate: Date?,
)
