/*
 * Represents a verse range inside a chapter and is backed by the full chapter it came from. node
 * parses the full chapter's content against this part's expanded references, so text and styling
 * come from that chapter but are limited to the range. Next and previous references step one verse
 * within the full chapter's verse list, and past either end they fall back to the version's
 * adjacent chapter. asCachedPart freezes the current node into a CachedInternalChapterPart.
 */
package landatro.red.bible.model

import landatro.red.bible.reference.BibleReference
import landatro.red.bible.reference.BibleVersion
import landatro.red.bible.reference.format
import landatro.red.bible.reference.newBuilder

internal open class InternalChapterPart(val version: BibleVersion, override val reference: BibleReference) : InternalAbstractChapter(), IChapterPart {
    internal constructor(version: BibleVersion, reference: BibleReference, fullChapter: Chapter) : this(version, reference) {
        this.fullChapter = fullChapter
    }
    /**
     * Only the secondary constructor assigns this. Reading node, nextReference or prevReference
     * before assignment throws UninitializedPropertyAccessException.
     */
    internal lateinit var fullChapter : Chapter

    override val human: String get() {
        return reference.format(version.info, true)
    }

    override val nextReference: BibleReference? get() {
        val lastVerse = fullChapter.verses.lastOrNull()
        if (lastVerse != null) {
            // A part ending at verse 5 in a chapter whose last verse is 20 yields verse 6 alone.
            // At or past verse 20, the result is the whole next chapter, or null if there is none.
            if (reference.endVerse < lastVerse.verse) {
                return reference.newBuilder().withVerse(reference.endVerse + 1).build()
            } else {
                version.navigation.getNextChapter(reference)?.let { return BibleReference(it.usfm, version.id) }
            }
        } else {
            version.navigation.getNextChapter(reference)?.let { return BibleReference(it.usfm, version.id) }
        }
        return null
    }

    override val prevReference: BibleReference? get() {
        val firstVerse = fullChapter.verses.firstOrNull()
        if (firstVerse != null) {
            // A part starting at verse 3 when the chapter starts at verse 1 yields verse 2 alone.
            // Otherwise the result is the whole previous chapter, or null if there is none.
            if (reference.startVerse > firstVerse.verse) {
                return reference.newBuilder().withVerses(reference.startVerse - 1, reference.startVerse - 1).build()
            } else {
                version.navigation.getPrevChapter(reference)?.let { return BibleReference(it.usfm, version.id) }
            }
        } else {
            version.navigation.getPrevChapter(reference)?.let { return BibleReference(it.usfm, version.id) }
        }
        return null
    }

    override fun asCachedPart(): IChapterPart? {
        val cachedPart = CachedInternalChapterPart(version, reference, node)
        // The snapshot is returned only if its parsed verses cover every verse of the reference.
        // For example, a range of verses 1-5 whose node yields only verses 1-4 gives null.
        if (cachedPart.verses.map { it.verse }.toSet().containsAll(reference.versesAsList.toSet())) {
            return cachedPart
        }
        return null
    }


    /**
     * This override parses the full chapter's content rather than the part's own content.
     */
    override val node: ChapterNode
        get() = fullChapter.content.asChapterNode(references)
}
