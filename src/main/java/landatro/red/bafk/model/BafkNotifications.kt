/*
 * Holds two on/off flags for email newsletter and parent digest; protobuf encodes them by field
 * number, other formats by the snake_case name.
 */
package landatro.red.bafk.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class BafkNotifications(
    @ProtoNumber(1) @SerialName("newsletter_email") val newsletterEmail: Boolean,
    @ProtoNumber(2) @SerialName("parent_digest") val parentDigest: Boolean,
)
