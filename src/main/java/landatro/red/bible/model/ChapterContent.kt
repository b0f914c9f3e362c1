/*
 * Defines chapter text as a CharSequence with string conversion, and adds helpers that tidy verse
 * text and turn content into a ChapterNode.
 */
package landatro.red.bible.model

public interface ChapterContent : CharSequence {
    /**
     * Returns the content as a String.
     */
    public fun asString(): String
}

/**
 * Steps run in order. For example, "the L ORD ,  said" becomes "the LORD, said" through the comma
 * fix, the LORD join and the final collapse of repeated whitespace.
 */
fun String.fixVerseText(): String {
    return replace(" ;", ";")
        .replace(" :", ":")
        .replace(" ,", ",")
        .replace(" .", ".")
        .replace(" !", "!")
        .replace(" ?", "?")
        .replace("L ord", "Lord")
        .replace("L ORD", "LORD")
        .replace("\\blord\\b".toRegex(), "Lord")
        .replace("Lord \u2019s", "Lord\u2019s")
        .replace("LORD \u2019s", "LORD\u2019s")
        .replace("God \u2019s", "God\u2019s")
        .replace("G OD", "GOD")
        .replace("\\s{2,}".toRegex(), " ")
}

/**
 * Delegates to the overload that takes a list, passing an empty list.
 */
fun ChapterContent.asChapterNode(): ChapterNode {
    return asChapterNode(emptyList())
}
