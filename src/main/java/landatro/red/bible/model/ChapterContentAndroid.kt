/*
 * Turns chapter HTML into a tree of ChapterNode values and renders such a tree into an Android
 * SpannableStringBuilder. HtmlContent is parsed with Jsoup and each element under body is
 * converted recursively. Filtering is on whenever references is non-empty. While filtering, bare
 * text nodes are dropped and verse spans that match no reference are skipped. Once a verse span
 * matches, its whole subtree is kept. Any node left with no children and no text is removed, so
 * empty wrappers disappear.
 */
package landatro.red.bible.model

import android.os.Build
import android.text.Html
import android.text.SpannableStringBuilder

import org.jsoup.Jsoup
import org.jsoup.nodes.Node
import org.jsoup.nodes.TextNode

import red.platform.threads.freeze

import landatro.red.bible.reference.BibleReference
import landatro.red.bible.reference.contains

@Suppress("DEPRECATION")
fun ChapterNode.toStyledString(
    references: List<BibleReference>,
    showVerseInfo: Boolean,
    showGreenHighlight: Boolean,
    lineBreak: ChapterContentLineBreakMode,
    fontStyle: ChapterContentFontStyle,
): SpannableStringBuilder {
    // Merges the USFM codes of every reference into one set, so codes shared by overlapping
    // references appear only once.
    val usfms = mutableSetOf<String>().apply {
        references.forEach { reference ->
            addAll(reference.usfmSet)
        }
    }
    val contents = getSimplifiedContent(usfms, showVerseInfo, true)
    // From API 24 the flags overload is called with 0, which is legacy mode. Older devices use the
    // deprecated one-argument form, which is why the function suppresses deprecation warnings.
    val spannableString = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(contents, 0)
    } else {
        Html.fromHtml(contents)
    }
    // Html.fromHtml returns a Spanned. It is reused when it already is a SpannableStringBuilder
    // and is copied into a new one otherwise, so callers always get a mutable builder.
    return when (spannableString) {
        is SpannableStringBuilder -> spannableString
        else -> SpannableStringBuilder(spannableString)
    }
}

fun ChapterContent.asChapterNode(references: List<BibleReference>): ChapterNode {
    when (this) {
        is HtmlContent -> {
            // Jsoup wraps the fragment in html and body. Only body's element children are
            // converted, so text placed directly under body is not included.
            val document = Jsoup.parse(toString())
            return ChapterNode(
                name = "#document",
                children = document.body().children().toList().mapNotNull { it.asChapterNode(references, references.isNotEmpty()) },
            )
        }
        else -> throw UnsupportedOperationException("asChapterNode() is only supported for HtmlContent").freeze()
    }
}

private fun List<Node>.asChapterNodes(references: List<BibleReference>, filtering: Boolean): List<ChapterNode> {
    return mapNotNull { it.asChapterNode(references, filtering) }
}

private fun Node.asChapterNode(references: List<BibleReference>, filtering: Boolean): ChapterNode? {
    val isTextNode = this is TextNode
    // While filtering, loose text outside a matched verse is discarded, so only text inside
    // matching verses survives.
    if (filtering && isTextNode) {
        return null
    }
    // An empty text node is treated the same as a node with no text.
    val text = (this as? TextNode)?.text()?.takeIf { it.isNotEmpty() }
    var usfm: String? = null
    var classes: String? = null
    val attributes = attributes().mapNotNull {
        when {
            it.key == "text" && it.value == text -> null
            it.key == "data-usfm" -> {
                usfm = it.value
                ChapterNodeAttribute(it.key, it.value)
            }
            it.key == "class" -> {
                classes = it.value
                ChapterNodeAttribute(it.key, it.value)
            }
            else -> ChapterNodeAttribute(it.key, it.value)
        }
    }

    // If it has a USFM attribute AND a verse class, try to match the usfm
    // against the provided list of bible references. If none matches while
    // filtering, skip the node; otherwise its children are no longer filtered.
    val childFiltering = if (usfm != null) {
        // The class value is split on single spaces, so "verse" must be a whole class token; a
        // class such as "verses" does not count.
        if (classes?.split(" ")?.contains("verse") == true) {
            // A combined verse such as "GEN.1.1+GEN.1.2" splits into two codes, and a match on
            // either code keeps the node.
            val usfmArray = usfm!!.split("+").toTypedArray()
            val anyInRanges = usfmArray.any { references.contains(it)  }
            if (!anyInRanges && filtering) {
                return null
            }
            // After a verse matches, its descendants are no longer filtered, so their text nodes
            // are kept.
            false
        } else {
            filtering
        }
    } else {
        filtering
    }

    // Call this recursively for each child node
    val children = childNodes().asChapterNodes(references, childFiltering)
    return when {
        // This prunes elements whose children were all filtered out and which carry no text of
        // their own.
        children.isEmpty() && text == null -> null
        else -> ChapterNode(
            name = nodeName(),
            attributes = attributes,
            children = children,
            content = text,
        )
    }
}
