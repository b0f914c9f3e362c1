/*
 * Declares what every chapter exposes: its content, verses, reference, human text and neighbouring
 * references. It can also be rendered as plain text or as an Android SpannableStringBuilder.
 */
package landatro.red.bible.model

import android.text.SpannableStringBuilder
import landatro.red.bible.reference.BibleReference

interface IChapterBase {
    val content: ChapterContent
    val verses: List<ChapterVerse>
    val human: String
    val nextReference: BibleReference?
    val prevReference: BibleReference?
    val reference: BibleReference

    /**
     * Every flag defaults to true, so a call with no arguments includes verses, headings and
     * notes.
     */
    fun getSimplifiedContent(
        withVerses: Boolean = true,
        withHeadings: Boolean = true,
        withNotes: Boolean = true,
    ): String

    fun getStyledString(
        withVerses: Boolean = true,
        withHeadings: Boolean = true,
        mode: ChapterContentLineBreakMode = ChapterContentLineBreakMode.WRAPPING,
        style: ChapterContentFontStyle = ChapterContentFontStyle.SYSTEM)
    : SpannableStringBuilder
}
