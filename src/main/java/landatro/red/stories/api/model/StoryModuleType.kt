/*
 * Lists the story module kinds, each with a lowercase name written to JSON and an integer id
 * written to other formats, both used by StoryModuleTypeSerializer.
 */
package landatro.red.stories.api.model

import kotlinx.serialization.Serializable

@Serializable(StoryModuleTypeSerializer::class)
public enum class StoryModuleType(internal val serialName: String, internal val serialId: Int) {
    UNKNOWN("unknown", 0),
    GREETING("greeting", 1),
    SCRIPTURE("scripture", 2),
    REFLECTION("reflection", 3),
    VIDEO("video", 4),
    IMAGE("image", 5),
    DEVOTIONAL("devotional", 6),
    PRAYER("prayer", 7),
    UPNEXT("upnext", 8),
    COMPLETION("completion", 9),
}
