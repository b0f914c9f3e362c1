/*
 * Lists lesson status filters, each with a text name used in JSON and an integer id used in binary
 * formats.
 */
package landatro.red.stories.api.model

import kotlinx.serialization.Serializable

@Serializable(with = LessonStatusFilterSerializer::class)
enum class LessonStatusFilter(internal val serialName: String, internal val serialId: Int) {
    UNSUPPORTED_PLACEHOLDER("unsupported_placeholder", 0),
    ALL("*", 1),
    LIVE("live", 2),
    DRAFT("draft", 3),
    ;
}
