/*
 * Processes one version through BibleRepository and reports the outcome to an optional callback,
 * deleting that version's pending storage on failure.
 */
package landatro.red.bible.service.repository

import red.platform.Log

import landatro.red.bible.reference.BibleVersion
import landatro.red.bible.service.repository.storage.bible.BibleStorage

private class DownloadVersionTask(private val version: BibleVersion, private val completion: ((Boolean, Exception?) -> Unit)?) {
    suspend fun run() {
        try {
            BibleRepository.process(version)
            completion?.invoke(true, null)
        } catch (e: Exception) {
            Log.e("BibleRepository", "Failed to process version", e)
            // Cleanup runs before the callback, so a failure report follows the deletion.
            BibleStorage.deletePending(version.id)
            completion?.invoke(false, e)
        }
    }
}
