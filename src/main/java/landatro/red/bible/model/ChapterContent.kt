package landatro.red.bible.model

/**
 * Being a CharSequence, content can be passed directly wherever text is accepted.
 */
public interface ChapterContent : CharSequence {
    /**
     * Returns the content as a String.
     */
    public fun asString(): String
}
