/*
 * Holds one giving-click analytics event as nullable fields, each with a snake_case JSON name and
 * a protobuf field number. The referrer goes through GivingFormReferralSourceSerializer and the
 * creation time through DateSerializer, so the same object can be written as either JSON or
 * protobuf.
 */
package landatro.red.dataman.api.model.giving

import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.DateSerializer
import red.platform.now
import red.platform.threads.freeze
import landatro.red.dataman.api.model.AbstractAnalyticsEvent

/**
 * Every field except created defaults to null and can be left out. created takes the current time
 * when the object is built and uses field number 200, apart from 1–7.
 */
@Serializable
@SerialName("giving.GivingClickEvent")
data class GivingClickEvent(

        @SerialName("give_button")
        @ProtoNumber(1)
        val giveButton: Boolean? = null,

        @SerialName("payment_method")
        @ProtoNumber(2)
        val paymentMethod: Boolean? = null,

        @SerialName("currency")
        @ProtoNumber(3)
        val currency: Boolean? = null,

        @SerialName("help_button")
        @ProtoNumber(4)
        val helpButton: Boolean? = null,

        @SerialName("privacy_statement_button")
        @ProtoNumber(5)
        val privacyStatementButton: Boolean? = null,

        @SerialName("referrer")
        @ProtoNumber(6)
        @Serializable(with = GivingFormReferralSourceSerializer::class)
        val referrer: GivingFormReferralSource? = null,

        @SerialName("suggested_amount")
        @ProtoNumber(7)
        val suggestedAmount: String? = null,

        @SerialName("created")
        @ProtoNumber(200)
        @Serializable(DateSerializer::class)
        override val created: Date = now(),

) : AbstractAnalyticsEvent(), java.io.Serializable {

    /**
     * The init block runs after every constructor property is assigned, so freeze() sees the fully
     * built event.
     */
    init {
        freeze()
    }
}
