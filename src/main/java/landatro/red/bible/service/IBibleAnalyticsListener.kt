package landatro.red.bible.service

import landatro.red.bible.reference.BibleReference
import landatro.red.dataman.api.model.ChapterRequestIntent

/**
 * The versions listener is notified of changes to the version and other version
 * related information, such as downloads.
 */
interface IBibleAnalyticsListener {
    /**
     * Called when the version changes.
     * @param oldVersionId The previous version id.
     * @param newVersionId The new version id.
     */
    fun onVersionSet(oldVersionId: Int, newVersionId: Int)

    /**
     * Invoked when a download is finished.
     * @param versionId The version id of the download that finished.
     * @param error Any error that occurred. Null is success.
     */
    fun onDownload(versionId: Int, error: String?)

    /**
     * A chapter was requested.
     */
    fun onChapterRequest(reference: BibleReference, fromStorage: Boolean, fromNetwork: Boolean, intent: ChapterRequestIntent)
}
