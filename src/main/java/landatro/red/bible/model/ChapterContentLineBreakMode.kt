/*
 * Line break modes, wrapping or truncating, accepted by toStyledString for chapter text.
 */
package landatro.red.bible.model

enum class ChapterContentLineBreakMode {
    WRAPPING,
    TRUNCATING,
}
