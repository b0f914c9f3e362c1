/*
 * Font style options accepted by toStyledString for chapter text.
 */
package landatro.red.bible.model

enum class ChapterContentFontStyle {
    NONE,
    SYSTEM,
    MEDIUM_SERIF,
    REGULAR_SERIF,
}
