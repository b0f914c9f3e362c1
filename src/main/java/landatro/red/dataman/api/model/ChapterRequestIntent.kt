/*
 * Lists chapter request intents, each with a serial name and a numeric serial id.
 */
package landatro.red.dataman.api.model

enum class ChapterRequestIntent(internal val serialName: String, internal val serialId: Int) {
    USER("user", 0),
    BACKGROUND("background", 1),
    READER("reader", 2);
}
