/*
 * Exposes a chapter's copy text as a suspend function that delegates to internalGetContentForCopy.
 */
package landatro.red.bible.model

suspend fun Chapter.getContentForCopy(): String {
    return internalGetContentForCopy()
}
