/*
 * Converts PlanSubscribeReferrer to and from a single primitive chosen by encoder or decoder type:
 * JSON uses the lowercase serialName, any other format uses the integer serialId. Input that
 * matches no constant ends in IllegalArgumentException.
 */
package landatro.red.users.api.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import red.platform.localization.Locales
import red.platform.localization.toUpperCase

public class PlanSubscribeReferrerSerializer:KSerializer<PlanSubscribeReferrer> {
    /**
     * The descriptor holds only the enum's qualified name and declares no elements.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("landatro.red.users.api.model.PlanSubscribeReferrer")
    /**
     * For example SAVED_FOR_LATER is written as "saved_for_later" in JSON and as 4 elsewhere.
     */
    override fun serialize(encoder: Encoder, value: landatro.red.users.api.model.PlanSubscribeReferrer) {
        when(encoder) {
            is JsonEncoder -> encoder.encodeString(value.serialName)
            else -> encoder.encodeInt(value.serialId)
        }
    }

    override fun deserialize(decoder: Decoder): landatro.red.users.api.model.PlanSubscribeReferrer {
        // For JSON, text such as "deep_link" is uppercased with the English locale to DEEP_LINK
        // and looked up with enumValueOf, which throws IllegalArgumentException for text that
        // names no constant. serialName is not read here.
        return when(decoder) {
            is JsonDecoder -> enumValueOf<PlanSubscribeReferrer>(decoder.decodeString().toUpperCase(Locales.english))
            else -> {
            	// This table repeats each serialId by hand, so a new constant needs both an id in
            	// the enum and a branch here; 7 gives DISCOVER_SEARCH, and a negative value or one
            	// above 19 reaches else.
            	when(decoder.decodeInt()) {
            	        0 -> PlanSubscribeReferrer.UNKNOWN
            	        1 -> PlanSubscribeReferrer.FEATURED
            	        2 -> PlanSubscribeReferrer.BROWSE
            	        3 -> PlanSubscribeReferrer.MOMENT
            	        4 -> PlanSubscribeReferrer.SAVED_FOR_LATER
            	        5 -> PlanSubscribeReferrer.EVENT
            	        6 -> PlanSubscribeReferrer.DISCOVER
            	        7 -> PlanSubscribeReferrer.DISCOVER_SEARCH
            	        8 -> PlanSubscribeReferrer.PLAN_FINDER_HOME_MY_PLANS
            	        9 -> PlanSubscribeReferrer.PLAN_FINDER_DISCOVER
            	        10 -> PlanSubscribeReferrer.FRIENDS_PLANS
            	        11 -> PlanSubscribeReferrer.COMPLETED_PLANS
            	        12 -> PlanSubscribeReferrer.DEEP_LINK
            	        13 -> PlanSubscribeReferrer.SUBSCRIPTION
            	        14 -> PlanSubscribeReferrer.INVITATION
            	        15 -> PlanSubscribeReferrer.RELATED_TO_PLAN
            	        16 -> PlanSubscribeReferrer.RELATED_TO_VERSE
            	        17 -> PlanSubscribeReferrer.ONBOARDING
            	        18 -> PlanSubscribeReferrer.GUEST_PROMPT
            	        19 -> PlanSubscribeReferrer.CHURCH_PROFILE_FEATURED
                    else -> throw IllegalArgumentException("Unknown enum value")
            	}
            }
        }
    }

}
