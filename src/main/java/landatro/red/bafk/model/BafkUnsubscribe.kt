/*
 * Carries only an optional update time, keyed as field 1 and "updated_dt", matching the same field
 * in BafkSettingsInfo.
 */
package landatro.red.bafk.model

import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.DateSerializer

@Serializable
data class BafkUnsubscribe(
    @ProtoNumber(1) @SerialName("updated_dt") @Serializable(DateSerializer::class) val updatedDate: Date?,
)
