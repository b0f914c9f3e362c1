/*
 * Wraps a chapter failure with a build version and freezes itself on construction.
 */
package landatro.red.bible.service.repository

import red.platform.threads.freeze

class ChapterFailedException(val buildVersion: Int, e: Exception) : Exception(e) {
    init {
        freeze()
    }
}
