/*
 * Base chapter type that groups verses by label and passes part lookups and copy-text requests on
 * to subclass hooks. The IChapter extension functions cast to Chapter and call the internal
 * wrappers, which then call the protected abstract methods.
 */
package landatro.red.bible.model

import android.text.SpannableStringBuilder

import landatro.red.bible.reference.BibleReference

abstract class Chapter : IChapter {
    open fun getVersesCompact(): List<ChapterVerses> {
        // Groups keep first-seen label order. For example, verses labeled A, A, B give two
        // entries: [v1, v2] for A and [v3] for B.
        return verses.groupBy { it.label }.map { ChapterVerses(it.value.map { verse -> verse.verse }, it.key) }
    }

    internal suspend fun internalGetPart(reference: BibleReference): IChapterPart {
        return protectedGetPart(reference)
    }

    protected abstract suspend fun protectedGetPart(reference: BibleReference): IChapterPart
    protected abstract fun protectedGetPartSync(reference: BibleReference): IChapterPart?

    internal suspend fun internalGetContentForCopy(): String {
        return protectedGetContentForCopy()
    }

    /**
     * The chapter content prepared for copying.
     */
    protected abstract suspend fun protectedGetContentForCopy(): String
    override fun toString(): String {
        return content.toString()
    }
}

suspend fun IChapter.suspendGetPart(reference: BibleReference): IChapterPart {
    // A receiver that is not a Chapter makes this cast throw a ClassCastException.
    this as Chapter
    return this.internalGetPart(reference)
}

suspend fun IChapter.suspendGetContentForCopy(): String {
    this as Chapter
    return this.internalGetContentForCopy()
}
