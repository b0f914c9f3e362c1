/*
 * Records a user creation as an analytics event with an optional recaptchaScore as protobuf field
 * 3. It also carries a creation time as field 200, which is set when the object is built unless
 * one is given.
 */
package landatro.red.dataman.api.model.users

import java.util.Date

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

import red.platform.DateSerializer
import red.platform.now
import red.platform.threads.freeze

import landatro.red.dataman.api.model.AbstractAnalyticsEvent

@Serializable
@SerialName("users.UserCreated")
data class UserCreated(
    @ProtoNumber(3) @SerialName("recaptcha_score") val recaptchaScore: Float? = null,
    @ProtoNumber(200) @Serializable(with = DateSerializer::class)
    override val created: Date = now()
): AbstractAnalyticsEvent(), java.io.Serializable {
    init {
        freeze()
    }
}
