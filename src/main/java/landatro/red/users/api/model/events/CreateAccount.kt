/*
 * Describes an account-creation analytics event whose four enum-like fields are encoded by
 * kotlinx.serialization with fixed protobuf field numbers and custom serializers, and can also be
 * flattened into an Android Bundle. Referrer and method default to UNKNOWN, while the two
 * secondary referrers default to null.
 */
package landatro.red.users.api.model.events

import android.os.Bundle
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze
import landatro.red.analytics.Event
import landatro.red.users.api.model.CreateAccountMethod
import landatro.red.users.api.model.CreateAccountMethodSerializer
import landatro.red.users.api.model.CreateAccountReferrer
import landatro.red.users.api.model.CreateAccountReferrerSerializer
import landatro.red.users.api.model.OfflineDownloadReferrer
import landatro.red.users.api.model.OfflineDownloadReferrerSerializer
import landatro.red.users.api.model.PlanSubscribeReferrer
import landatro.red.users.api.model.PlanSubscribeReferrerSerializer

/**
 * Event indicating an account creation.
 *
 * @property referrer - the referrer of the action.
 * @property method - the method by which the account was created.
 * @property planSubscribeReferrer - the referrer of the plan subscribe action.
 * @property offlineDownloadReferrer - the referrer of the offline download action.
 */
@Serializable
public data class CreateAccount(
    @ProtoNumber(1)
    @Serializable(with = CreateAccountReferrerSerializer::class)
    public val referrer: CreateAccountReferrer = CreateAccountReferrer.UNKNOWN,

    @ProtoNumber(2)
    @Serializable(with = CreateAccountMethodSerializer::class)
    public val method: CreateAccountMethod = CreateAccountMethod.UNKNOWN,

    @SerialName("plan_subscribe_referrer")
    @ProtoNumber(3)
    @Serializable(with = PlanSubscribeReferrerSerializer::class)
    public val planSubscribeReferrer: PlanSubscribeReferrer? = null,

    @SerialName("offline_download_referrer")
    @ProtoNumber(4)
    @Serializable(with = OfflineDownloadReferrerSerializer::class)
    public val offlineDownloadReferrer: OfflineDownloadReferrer? = null
) : Event(), java.io.Serializable {

    /**
     * Set per instance in the class body rather than taken from the constructor, so the data-class
     * equals, hashCode and copy ignore it.
     */
    override val key: String = "CreateAccount"

    /**
     * Runs after the key initializer above, because property initializers and init blocks execute
     * in declaration order, so freeze sees a fully built object.
     */
    init {
        freeze()
    }

    /**
     * Referrer and method are always written; each optional referrer is added only when non-null,
     * so a missing key means null, and a default instance yields just two entries.
     */
    override fun toBundle(): Bundle = Bundle().apply {
        putString("referrer", referrer.serialName)
        putString("method", method.serialName)
        planSubscribeReferrer?.let { putString("plan_subscribe_referrer", it.serialName) }
        offlineDownloadReferrer?.let { putString("offline_download_referrer", it.serialName) }
    }
}
