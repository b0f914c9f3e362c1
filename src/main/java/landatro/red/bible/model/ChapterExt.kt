/*
 * Builds the text of only the referenced verses from a chapter's HTML. Each span with data-usfm
 * contributes the text of its "content" elements, grouped under the span's first verse code that
 * matches a reference. When showVerseInfo is set, each group starts with a small grey verse label.
 * Groups are joined with spaces in insertion order, then "Lord" spellings are normalized.
 */
package landatro.red.bible.model

import org.jsoup.Jsoup

import red.platform.Log
import red.platform.newIntegerFormatter

import landatro.red.bible.reference.BibleReference
import landatro.red.bible.reference.contains


private fun Chapter.getExtendedContent(references: List<BibleReference>, showVerseInfo: Boolean): ChapterContent {
    // Empty chapter content returns empty HtmlContent without parsing.
    if (content.length == 0) return HtmlContent("")
    val html = content.toString()
    val doc = Jsoup.parse(html)
    val map = mutableMapOf<String, MutableList<String>>()
    val format = newIntegerFormatter()
    var reference: BibleReference
    for(each in doc.select("span[data-usfm]")) {
        val usfm = each.attr("data-usfm") ?: continue
        val contents = each.getElementsByClass("content")
        // Splits combined verse codes on a literal plus sign and drops trailing empty pieces; for
        // example "GEN.1.1+GEN.1.2" gives two codes.
        val usfmArray = usfm.split("\\+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        for(verseUsfm in usfmArray) {
            if (references.contains(verseUsfm)) {
                for (content in contents) {
                    val text = content.text()
                    var contentsList = map[verseUsfm]
                    // The first time a verse code is seen, its list is created, and only then is a
                    // label added. A span with no content elements adds nothing.
                    if(contentsList == null) {
                        contentsList = mutableListOf()
                        map[verseUsfm] = contentsList
                        if (showVerseInfo) {
                            try {
                                // The label is built from the span's whole usfm string, so a
                                // combined span is labelled with its full range.
                                reference = BibleReference(usfm, -1)
                                val verseInfo = reference.getHumanVerseRange(format)
                                contentsList.add(" <small><font color=\"#999999\">$verseInfo</font></small> ")
                            } catch (e: Exception) {
                                // If the label cannot be built, the error is logged and the verse
                                // text is still added without a label.
                                Log.e("ChapterExt", "Error getting verse info", e)
                            }
                        }
                    }
                    contentsList.add(text)
                }
                // Only the first matching code in a span receives its contents, so a combined span
                // is never added twice.
                break
            }
        }
    }
    val builder = StringBuilder()
    for(list in map.values) {
        for(s in list) {
            if(builder.isNotEmpty()) {
                builder.append(' ')
            }
            builder.append(s)
        }
    }
    // Trims characters at or below space. It joins "L ord" and "L ORD" into single words and
    // capitalizes a standalone lowercase "lord" found at word boundaries.
    val text = builder.toString().trim { it <= ' ' }
        .replace("L ord", "Lord")
        .replace("L ORD", "LORD")
        .replace("\\blord\\b".toRegex(), "Lord")
    return HtmlContent(text)
}
