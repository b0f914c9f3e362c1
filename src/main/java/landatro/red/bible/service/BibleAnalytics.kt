/*
 * Forwards Bible analytics events to a single listener registered once through initialize, which
 * freezes the listener before storing it.
 */
package landatro.red.bible.service

import red.platform.threads.AtomicReference
import red.platform.threads.freeze
import red.platform.threads.setAssertTrue
import landatro.red.bible.reference.BibleReference
import landatro.red.dataman.api.model.ChapterRequestIntent

object BibleAnalytics {
    private val listener = AtomicReference<IBibleAnalyticsListener?>(null)

    fun initialize(listener: IBibleAnalyticsListener) {
        this.listener.setAssertTrue(listener.freeze())
    }

    /**
     * Each event is dropped without error while no listener has been set, so calling these before
     * initialize does nothing.
     */
    internal fun onVersionSet(versionId: Int, count: Int) {
        listener.value?.onVersionSet(versionId, count)
    }

    internal fun onChapterRequest(reference: BibleReference, fromStorage: Boolean, fromNetwork: Boolean, intent: ChapterRequestIntent) {
        listener.value?.onChapterRequest(reference, fromStorage, fromNetwork, intent)
    }

    internal fun onDownload(versionId: Int, referrer: String) {
        listener.value?.onDownload(versionId, referrer)
    }
}
