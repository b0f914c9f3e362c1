/*
 * Records an onboarding choice tap as an analytics event stamped with its creation time.
 * kotlinx.serialization writes choiceType as proto field 1 through OnboardingChoiceTypeSerializer
 * and created as field 200 through DateSerializer; choiceType may be null and defaults to null.
 */
package landatro.red.dataman.api.model.onboarding

import java.io.Serializable
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable as KSerializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.DateSerializer
import red.platform.now
import red.platform.threads.freeze
import landatro.red.dataman.api.model.AbstractAnalyticsEvent

@KSerializable
@SerialName("onboarding.OnboardingChoiceTap")
data class OnboardingChoiceTap constructor(
        @SerialName("choice_type")
        @ProtoNumber(1)
        @KSerializable(with = OnboardingChoiceTypeSerializer::class)
        val choiceType: OnboardingChoiceType? = null,
        @ProtoNumber(200) @KSerializable(with = DateSerializer::class)
        override val created: Date = now()) : AbstractAnalyticsEvent(), Serializable {

    /**
     * Takes only the choice and sets created to now() at construction.
     */
    constructor(choiceType: OnboardingChoiceType? = null) : this(choiceType, now())

    init {
        // Runs after both properties are set, so freeze receives the complete instance.
        freeze(this)
    }
}
