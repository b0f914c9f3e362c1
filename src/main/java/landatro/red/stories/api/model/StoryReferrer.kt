/*
 * Lists story referrer values, each with a lowercase JSON name and an integer id.
 * UNSUPPORTED_PLACEHOLDER is the fallback the serializer returns for unrecognised ids.
 */
package landatro.red.stories.api.model

import kotlinx.serialization.Serializable

@Serializable(StoryReferrerSerializer::class)
public enum class StoryReferrer(internal val serialName: String, internal val serialId: Int) {
    UNSUPPORTED_PLACEHOLDER("unsupported_placeholder", 0),
    UNKNOWN("unknown", 1),
    DEEPLINK("deeplink", 2),
    MOMENT("moment", 3),
    VOTD("votd", 4),
    VOTD_IMAGE("votd_image", 5),
}
