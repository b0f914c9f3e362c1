// Shared text constants of the SDK (written from BibleReference, which wraps verse range separators in them).
package red

object Constants {
    /** Left-to-right embedding: the text that follows runs left to right. */
    const val STRING_LTR = "\u202A"

    /** Pop directional formatting: ends the embedding that STRING_LTR opened. */
    const val STRING_END = "\u202C"
}
