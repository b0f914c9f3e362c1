/*
 * Converts UserActions to and from one primitive chosen by encoder or decoder type: a lowercase
 * name string for JSON, an integer id for any other format. Decoding reverses whichever form was
 * written.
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

public class UserActionsSerializer:KSerializer<UserActions> {
    /**
     * The descriptor carries only the qualified enum name, with no elements.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("landatro.red.users.api.model.UserActions")
    /**
     * For example, SOCIAL_LIKE_CREATE is written as "social_like_create" in JSON and as 9
     * otherwise.
     */
    override fun serialize(encoder: Encoder, value: landatro.red.users.api.model.UserActions) {
        when(encoder) {
            is JsonEncoder -> encoder.encodeString(value.serialName)
            else -> encoder.encodeInt(value.serialId)
        }
    }

    override fun deserialize(decoder: Decoder): landatro.red.users.api.model.UserActions {
        // JSON text is uppercased with the English locale and passed to enumValueOf, so
        // "story_reflection_tap" becomes STORY_REFLECTION_TAP; unmatched text throws
        // IllegalArgumentException.
        return when(decoder) {
            is JsonDecoder -> enumValueOf<UserActions>(decoder.decodeString().toUpperCase(Locales.english))
            else -> {
            	// The ids here are copied from the enum by hand and must stay in step with it; 15
            	// maps to READER_CROSSREFERENCE_EXPAND, and any value outside 0 to 18 throws.
            	when(decoder.decodeInt()) {
            	        0 -> UserActions.MOMENT_WELCOME_START
            	        1 -> UserActions.MOMENT_WELCOME_REMOVE
            	        2 -> UserActions.MOMENT_WELCOME_DONE
            	        3 -> UserActions.MOMENT_WELCOME_VIEW_ACHIEVEMENTS
            	        4 -> UserActions.MOMENT_WELCOME_VIEW_WELCOME_ACHIEVEMENTS
            	        5 -> UserActions.SEARCH_SUGGESTION_AUTO_FILL
            	        6 -> UserActions.MOMENT_WELCOME_VIEW_ACHIEVEMENT_STEPS
            	        7 -> UserActions.SOCIAL_COMMENT_CREATE
            	        8 -> UserActions.SOCIAL_COMMENT_DELETE
            	        9 -> UserActions.SOCIAL_LIKE_CREATE
            	        10 -> UserActions.SOCIAL_LIKE_DELETE
            	        11 -> UserActions.SOCIAL_FRIEND_OFFER
            	        12 -> UserActions.SOCIAL_FRIEND_ACCEPT
            	        13 -> UserActions.SOCIAL_FRIEND_DECLINE
            	        14 -> UserActions.SOCIAL_FRIEND_DELETE
            	        15 -> UserActions.READER_CROSSREFERENCE_EXPAND
            	        16 -> UserActions.READER_CROSSREFERENCE_TAPLINK
            	        17 -> UserActions.STORY_REFLECTION_TAP
            	        18 -> UserActions.MEDIA_VIDEO_SHARE
                    else -> throw IllegalArgumentException("Unknown enum value")
            	}
            }
        }
    }

}
