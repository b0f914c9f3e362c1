/*
 * Carries a user's language and notification settings for protobuf encoding; a missing language
 * decodes as "en".
 */
package landatro.red.bafk.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class BafkUserSettings(
    @ProtoNumber(1)
    val language: String = "en",
    @ProtoNumber(2)
    val notifications: BafkNotifications
)
