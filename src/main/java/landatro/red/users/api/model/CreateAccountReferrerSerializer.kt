/*
 * Turns CreateAccountReferrer values into strings for JSON and integers for every other format,
 * and back. serialize picks the form by checking whether the encoder is a JsonEncoder, and
 * deserialize makes the same check on the decoder, so a value written by one format must be read
 * by the same kind of decoder. The JSON path relies on serialName matching the lowercased constant
 * name, and the integer path relies on a hand-written when that lists every constant's serialId.
 * Both paths reject unrecognized input with IllegalArgumentException.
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

internal class CreateAccountReferrerSerializer : KSerializer<CreateAccountReferrer> {
    /**
     * The descriptor is a class descriptor with this fully qualified name and no elements; it does
     * not describe the string or integer actually written.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("landatro.red.users.api.model.CreateAccountReferrer")

    /**
     * Writes the serialName for JSON, so SAVE_PLAN appears as "save_plan"; other encoders receive
     * the serialId, here 18.
     */
    override fun serialize(encoder: Encoder, value: CreateAccountReferrer) =
        if (encoder is JsonEncoder) encoder.encodeString(value.serialName) else encoder.encodeInt(value.serialId)

    /**
     * JSON input is uppercased with a fixed English locale rather than the device default before
     * valueOf, so "deep_link" yields DEEP_LINK, and a string with no matching constant makes
     * valueOf throw IllegalArgumentException.
     */
    override fun deserialize(decoder: Decoder): CreateAccountReferrer =
        if (decoder is JsonDecoder) CreateAccountReferrer.valueOf(decoder.decodeString().toUpperCase(Locales.english))
        else when (val serialId = decoder.decodeInt()) {
            // Each branch compares the decoded integer to a constant's own serialId, so the
            // mapping follows the enum's ids rather than ordinals; for example 20 matches
            // DEEP_LINK and 35 matches WELCOME_GUIDE.
            CreateAccountReferrer.UNKNOWN.serialId -> CreateAccountReferrer.UNKNOWN
            CreateAccountReferrer.FIRST_RUN.serialId -> CreateAccountReferrer.FIRST_RUN
            CreateAccountReferrer.SUBSCRIBE_NOTIFICATIONS.serialId -> CreateAccountReferrer.SUBSCRIBE_NOTIFICATIONS
            CreateAccountReferrer.VOTD_SUBSCRIBE.serialId -> CreateAccountReferrer.VOTD_SUBSCRIBE
            CreateAccountReferrer.PROFILE_SCREEN.serialId -> CreateAccountReferrer.PROFILE_SCREEN
            CreateAccountReferrer.SETTINGS_SCREEN.serialId -> CreateAccountReferrer.SETTINGS_SCREEN
            CreateAccountReferrer.MORE_SCREEN.serialId -> CreateAccountReferrer.MORE_SCREEN
            CreateAccountReferrer.PLANS_SCREEN.serialId -> CreateAccountReferrer.PLANS_SCREEN
            CreateAccountReferrer.SINGLE_MOMENT_TYPE_SCREEN.serialId -> CreateAccountReferrer.SINGLE_MOMENT_TYPE_SCREEN
            CreateAccountReferrer.READER_NOTE.serialId -> CreateAccountReferrer.READER_NOTE
            CreateAccountReferrer.READER_BOOKMARK.serialId -> CreateAccountReferrer.READER_BOOKMARK
            CreateAccountReferrer.READER_HIGHLIGHT.serialId -> CreateAccountReferrer.READER_HIGHLIGHT
            CreateAccountReferrer.READER_IMAGE.serialId -> CreateAccountReferrer.READER_IMAGE
            CreateAccountReferrer.READER_PRAY.serialId -> CreateAccountReferrer.READER_PRAY
            CreateAccountReferrer.OFFLINE_DOWNLOAD.serialId -> CreateAccountReferrer.OFFLINE_DOWNLOAD
            CreateAccountReferrer.CREATE_IMAGE.serialId -> CreateAccountReferrer.CREATE_IMAGE
            CreateAccountReferrer.SAVE_IMAGE.serialId -> CreateAccountReferrer.SAVE_IMAGE
            CreateAccountReferrer.SAVE_EVENT.serialId -> CreateAccountReferrer.SAVE_EVENT
            CreateAccountReferrer.SAVE_PLAN.serialId -> CreateAccountReferrer.SAVE_PLAN
            CreateAccountReferrer.START_PLAN.serialId -> CreateAccountReferrer.START_PLAN
            CreateAccountReferrer.DEEP_LINK.serialId -> CreateAccountReferrer.DEEP_LINK
            CreateAccountReferrer.YEAR_REVIEW.serialId -> CreateAccountReferrer.YEAR_REVIEW
            CreateAccountReferrer.STORY_PRAY.serialId -> CreateAccountReferrer.STORY_PRAY
            CreateAccountReferrer.STORY_NOTE.serialId -> CreateAccountReferrer.STORY_NOTE
            CreateAccountReferrer.STORY_SAVE_PLAN.serialId -> CreateAccountReferrer.STORY_SAVE_PLAN
            CreateAccountReferrer.STORY_SAVE_IMAGE.serialId -> CreateAccountReferrer.STORY_SAVE_IMAGE
            CreateAccountReferrer.ADD_PRAYER.serialId -> CreateAccountReferrer.ADD_PRAYER
            CreateAccountReferrer.PRAYER_LIST.serialId -> CreateAccountReferrer.PRAYER_LIST
            CreateAccountReferrer.GIVING.serialId -> CreateAccountReferrer.GIVING
            CreateAccountReferrer.ADD_FRIEND.serialId -> CreateAccountReferrer.ADD_FRIEND
            CreateAccountReferrer.FAILED_AUTH.serialId -> CreateAccountReferrer.FAILED_AUTH
            CreateAccountReferrer.WIDGET.serialId -> CreateAccountReferrer.WIDGET
            CreateAccountReferrer.ONBOARDING.serialId -> CreateAccountReferrer.ONBOARDING
            CreateAccountReferrer.GUEST_PLAN_PROMPT.serialId -> CreateAccountReferrer.GUEST_PLAN_PROMPT
            CreateAccountReferrer.JOIN_ORGANIZATION.serialId -> CreateAccountReferrer.JOIN_ORGANIZATION
            // Any integer outside the listed ids, such as 36 or a negative number, reaches the
            // else and throws.
            CreateAccountReferrer.WELCOME_GUIDE.serialId -> CreateAccountReferrer.WELCOME_GUIDE
            else -> throw IllegalArgumentException("Unknown enum value")
        }
}
