/*
 * Pairs a version id and language tag with optional content, configuration and version streams,
 * each defaulting to null.
 */
package landatro.red.bible.model

import java.io.InputStream
import red.platform.threads.freeze

data class BibleBundle(
    val versionId: Int,
    val languageTag: String,
    val content: InputStream? = null,
    val configuration: InputStream? = null,
    val version: InputStream? = null,
) {
    init {
        freeze(this)
    }
}
