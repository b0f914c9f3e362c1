/*
 * A chapter part whose node is fixed when it is built, so reading node returns the same supplied
 * ChapterNode every time.
 */
package landatro.red.bible.model

import landatro.red.bible.reference.BibleReference
import landatro.red.bible.reference.BibleVersion

internal open class CachedInternalChapterPart(version: BibleVersion, reference: BibleReference, private val cachedNode: ChapterNode) : InternalChapterPart(version, reference) {
    override val node: ChapterNode get() {
        return cachedNode
    }
}
