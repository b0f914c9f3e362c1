/*
 * Fetches a chapter from BibleApi by version and book-chapter USFM, and records analytics and a
 * log entry whether the call succeeds or fails.
 */
package landatro.red.bible.service

import landatro.red.bible.api.BibleApi
import landatro.red.bible.model.ApiChapter
import landatro.red.bible.reference.BibleReference
import landatro.red.dataman.api.model.ChapterRequestIntent

internal suspend fun loadOnlineChapter(
    ref: BibleReference,
    intent: ChapterRequestIntent,
    impl: BibleServiceImpl,
    start: Long
) : ApiChapter {
    return try {
        BibleApi.getChapter(ref.version, ref.bookChapterUsfm).also {
            // Because this runs inside also, the chapter is returned unchanged.
            BibleAnalytics.onChapterRequest(ref, false, true, intent)
            impl.log(ref, intent, false, start, false, null, null)
        }
    } catch (e: Exception) {
        // On failure, the same records are made with the exception, which is then rethrown for the
        // caller.
        BibleAnalytics.onChapterRequest(ref, false, false, intent)
        impl.log(ref, intent, false, start, false, null, e)
        throw e
    }
}
