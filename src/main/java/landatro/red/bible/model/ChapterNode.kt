/*
 * Holds one parsed document node (a name, attributes, children and optional text) and walks the
 * tree recursively. The walks collect data-usfm references, pick out nodes that pass a filter,
 * reduce verse spans to plain text, and rebuild indented HTML markup. Each public method creates a
 * fresh list or builder, and a private recursive helper fills it in pre-order: a node comes first,
 * then its children from left to right.
 */
package landatro.red.bible.model

import red.platform.localization.Locales
import red.platform.newIntegerFormatter
import landatro.red.bible.reference.BibleReference

data class ChapterNode(
    val name: String? = null,
    val attributes: List<ChapterNodeAttribute> = emptyList(),
    val children: List<ChapterNode> = emptyList(),
    val content: String? = null // #text
) {

    internal fun getReferences(version: Int): List<BibleReference> {
        val references = mutableListOf<BibleReference>()
        // Every data-usfm attribute on any node in the tree adds one reference, in pre-order, and
        // duplicates are kept.
        findReferences(version, references)
        return references
    }

    private fun findReferences(version: Int, references: MutableList<BibleReference>) {
        attributes.filter { it.key == "data-usfm" }.forEach {
            references.add(BibleReference(it.value, version))
        }
        children.forEach { it.findReferences(version, references) }
    }

    fun filter(filter: (ChapterNode) -> Boolean): List<ChapterNode> {
        val list =  mutableListOf<ChapterNode>()
        filter(list, filter)
        return list
    }

    private fun filter(list: MutableList<ChapterNode>, filter: (ChapterNode) -> Boolean) {
        // The node is added before its descendants, so a matching node's matching descendants
        // appear after it in the result.
        if (filter(this)) { list.add(this) }
        children.forEach { it.filter(list, filter) }
    }

    // Verses are spans with a data-usfm attribute; their text lives in nodes whose class list contains "content"
    fun getSimplifiedContent(references: Set<String>, includePrefix: Boolean, smallVerseLabel: Boolean): String {
        // The filter also returns nested matches, so a data-usfm span inside another such span is
        // handled as a separate span.
        val spans = this.filter { (it.name == "span" && it.attributes.any { it.key == "data-usfm" }) }

        val verses = mutableMapOf<String, MutableList<String>>()
        val formatter = newIntegerFormatter(locale = Locales.default)

        spans.forEach { span ->
            val usfmList = span.attributes.firstOrNull { it.key == "data-usfm" }?.value ?: return@forEach
            // For example, "GEN.1.1+GEN.1.2" gives two ids, and empty pieces at the end are
            // dropped.
            val usfmSplitList = usfmList.split("+").dropLastWhile { it.isEmpty() }
            // The span's text is stored under the first id found in references, or under the first
            // id if references is empty. A span with no matching id is skipped.
            val usfm = usfmSplitList.firstOrNull { references.isEmpty() || (it in references) } ?: return@forEach

            // The class list is split on spaces, so "content label" matches but "contents" does
            // not.
            span.filter { it.attributes.any { it.key == "class" && it.value?.split(" ")?.contains("content") == true } }.forEach { content ->
                val text = content.children.map { child ->
                    if (child.name == "#text") (child.content ?: "") else
                        child.children.filter { it.name?.equals("#text") == true }.map { it.content ?: "" }.joinToString("")
                }.joinToString("")

                // Only the first span seen for an id creates its entry and optional label. Later
                // spans with the same id append to that entry, so a verse split across several
                // spans is joined.
                val verse = verses[usfm] ?: run {
                    val verse = mutableListOf<String>()
                    if (includePrefix) {
                        try {
                            // The label is built from the whole "+" list, so it can cover a range
                            // of verses. If parsing fails, the label is left out and the text is
                            // still added.
                            val reference = BibleReference(usfmList, -1)
                            if (smallVerseLabel) {
                                verse.add(" <small><font color=\"#999999\">${reference.getHumanVerseRange(formatter)}</font></small> ")
                            } else {
                                verse.add(" ${reference.getHumanVerseRange(formatter)} ")
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    verses[usfm] = verse
                    verse
                }
                verse.add(text)
            }

            // A space follows each span's text, but only if an entry for the id exists.
            verses[usfm]?.add(" ")
        }

        val stringBuilder = StringBuilder()
        // mutableMapOf keeps insertion order, so verses come out in the order they were first
        // seen.
        verses.values.forEach { verse ->
            if (stringBuilder.isNotEmpty()) {
                stringBuilder.append(' ')
            }
            verse.forEach { stringBuilder.append(it) }
        }
        return stringBuilder.toString().trim { it <= ' ' }.fixVerseText()
    }

    /**
     * The markup is rebuilt on every access.
     */
    val html: String
        get() {
            val stringBuilder = StringBuilder()
            appendHtml(level = 0, builder = stringBuilder)
            return stringBuilder.toString()
        }

    /**
     * Each nesting level adds one space of indent on a new line.
     */
    private fun indent(builder: StringBuilder, level: Int) {
        builder.append("\n")
        for (i in 0 until level) {
            builder.append(" ")
        }
    }

    private fun appendHtml(level: Int, builder: StringBuilder) {
        // Nodes named #document or #text, and nodes with no name, write no tags, only their
        // content and children.
        if (name != null && name != "#document" && name != "#text") {
            // The html tag gets no leading newline, so the output does not start with a blank
            // line.
            if (name != "html") {
                indent(builder, level)
            }
            builder.append("<")
            builder.append(name)
            attributes.forEach { attribute ->
                builder.append(" ")
                builder.append(attribute.key)
                builder.append("=\"")
                // Only double quotes are escaped; other characters are written as they are.
                builder.append(attribute.value.replace("\"", "&quot;"))
                builder.append("\"")
            }
            builder.append(">")
        }
        this.content?.let {
            indent(builder, level)
            builder.append(it)
        }
        children.forEach {
            // Children of #document start again at level 0.
            it.appendHtml(level = if (name == "#document") 0 else level + 1, builder = builder)
        }
        if (name != null && name != "#document" && name != "#text") {
            indent(builder, level)
            builder.append("</")
            builder.append(name)
            builder.append(">")
        } else if (name == "#document") {
            builder.append("\n")
        }
    }
}
