/*
 * Base for chapters whose text lives in an HTML tree of ChapterNode objects. content wraps the
 * node's HTML, and node parses content against references. references holds the expanded reference
 * only when the instance is itself an IChapterPart, so parts narrow parsing to their verses. Plain
 * text, styled text and the verse list are all derived from the parsed tree. Parts are built
 * through getPartSync: the suspending path loads the version from IBibleService, while the
 * synchronous path only uses a cached or on-disk version.
 */
package landatro.red.bible.model

import android.text.SpannableStringBuilder
import red.platform.localization.Locales
import red.platform.localization.toString
import red.service.ServiceRegistry
import landatro.red.bible.reference.BibleReference
import landatro.red.bible.reference.BibleVersion
import landatro.red.bible.reference.expand
import landatro.red.bible.reference.format
import landatro.red.bible.reference.getShareUrl
import landatro.red.bible.service.IBibleService

internal abstract class InternalAbstractChapter : Chapter() {
    abstract override val reference: BibleReference

    override val content: ChapterContent
        get() = HtmlContent(node.html)

    /**
     * Computed once per instance; a whole chapter gets an empty list, so nothing narrows its node
     * or text.
     */
    protected val references : List<BibleReference> by lazy {
        if (this is IChapterPart) reference.expand() else listOf()
    }

    protected open val node : ChapterNode
        get() = content.asChapterNode(references)
    override fun getSimplifiedContent(withVerses: Boolean, includeNotes: Boolean, smallCaps: Boolean): String {
        // Folds every reference's usfmSet into one set, so two references for verses 1-3 and 5
        // give one combined set; includeNotes is not forwarded.
        return node.getSimplifiedContent(references.fold(mutableSetOf()) { i, r -> i.apply { addAll(r.usfmSet) } }, withVerses, smallCaps)
    }
    override fun getStyledString(withVerses: Boolean, includeNotes: Boolean, lineBreak : ChapterContentLineBreakMode, fontStyle : ChapterContentFontStyle): SpannableStringBuilder {
        return node.toStyledString(references, withVerses, includeNotes, lineBreak, fontStyle)
    }

    /**
     * Depth-first search returning the text of the first node whose class list contains "label".
     * If that node has no "#text" child, return@run only exits the run block, and the search
     * continues into that node's own children.
     */
    private fun findLabel(node: ChapterNode) : String? {
        node.children.forEach { child ->
            child.attributes.find { it.key == "class" && it.value.split(" ").contains("label") }?.run {
                return child.children.find { it.name == "#text" }?.content ?: return@run
            }
            var label = findLabel(child)
            if (label != null) {
                return label
            }
        }
        return null
    }
    /**
     * A span counts as a verse only if its class list contains "verse" and it carries data-usfm.
     * Each verse number is stored once, so the first span for a verse fixes its label. Recursion
     * also enters verse spans, so nested spans are seen too.
     */
    private fun findVerses(node: ChapterNode, verses: MutableMap<Int, ChapterVerse>) {
        if (node.name == "span") {
            var isVerse = false
            var verseRef : BibleReference? = null
            node.attributes.forEach { attribute ->
                if (attribute.key == "class" && attribute.value.split(" ").contains("verse")) {
                    isVerse = true
                }
                if (attribute.key == "data-usfm") {
                    verseRef = BibleReference(attribute.value, reference.version)
                }
            }
            if (isVerse && verseRef != null) {
                val label = findLabel(node)
                // Without a label node, the verse number formatted in the default locale is used
                // as its label, for example verse 7 becomes "7".
                verseRef!!.versesAsList.forEach { verse -> if (!verses.containsKey(verse)) { verses[verse] = ChapterVerse(verse, label ?: verse.toString(Locales.getDefault())) } }
            }
        }
        node.children.forEach { findVerses(it, verses) }
    }
    override val verses: List<ChapterVerse> get() {
        // LinkedHashMap keeps verses in order of first appearance. Content is parsed without
        // references here, so every verse in the content is listed.
        return LinkedHashMap<Int, ChapterVerse>().apply { findVerses(content.asChapterNode(), this) }.values.toList()
    }

    /**
     * The default part keeps this chapter as its fullChapter, so the part's text and navigation
     * come from this chapter.
     */
    protected open fun getPartSync(reference: BibleReference, version: BibleVersion) : IChapterPart {
        return InternalChapterPart(version, reference, this)
    }

    override suspend fun protectedGetPart(reference: BibleReference): IChapterPart {
        val version = ServiceRegistry.get(IBibleService::class).getVersion(reference.version)
        return getPartSync(reference, version)
    }
    protected override fun protectedGetPartSync(reference: BibleReference): IChapterPart? {
        // Returns null instead of loading when the version is neither cached nor on disk.
        val version = ServiceRegistry.get(IBibleService::class).getCachedVersionOrLoadFromDisk(reference.version) ?: return null
        return getPartSync(reference, version)
    }

    /**
     * use sparingly
     *
     * synchronous variant of protectedGetPart
     */
    fun internalGetPartSync(reference: BibleReference): IChapterPart? {
        return protectedGetPartSync(reference)
    }

    override suspend fun protectedGetContentForCopy(): String {
        val version = ServiceRegistry.get(IBibleService::class).getVersion(reference.version)
        // Joins three items with CRLF: the text without verse numbers, the formatted reference,
        // and the share URL.
        return getSimplifiedContent(false, smallCaps = false) + "\r\n" + reference.format(version.info.getName(reference.bookUsfm), version.info.localAbbreviation, true) + "\r\n" + reference.getShareUrl(version.info)
    }
}
