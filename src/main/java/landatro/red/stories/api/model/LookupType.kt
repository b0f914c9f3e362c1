/*
 * Enumerates the module kinds, each with a PascalCase JSON name and a binary id from 1 to 10; id 0
 * is kept for the placeholder returned on unknown ids.
 */
package landatro.red.stories.api.model

import kotlinx.serialization.Serializable

@Serializable(with = LookupTypeSerializer::class)
enum class LookupType(internal val serialName: String, internal val serialId: Int) {
    UNSUPPORTED_PLACEHOLDER("unsupported_placeholder", 0),
    GREETING_MODULE("GreetingModule", 1),
    PLAN_MODULE("PlanModule", 2),
    PRAYER_MODULE("PrayerModule", 3),
    REFLECTION_MODULE("ReflectionModule", 4),
    SCRIPTURE_IMAGE_MODULE("ScriptureImageModule", 5),
    SCRIPTURE_MODULE("ScriptureModule", 6),
    SERMON_MODULE("SermonModule", 7),
    UP_NEXT_MODULE("UpNextModule", 8),
    VIDEO_MODULE("VideoModule", 9),
    COMPLETION_MODULE("CompletionModule", 10),
    ;
}
