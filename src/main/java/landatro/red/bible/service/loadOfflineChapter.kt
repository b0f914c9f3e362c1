/*
 * Delegates to BibleRepository.getChapter and returns its ChapterResult unchanged, suspending
 * until the repository answers.
 */
package landatro.red.bible.service

import landatro.red.bible.reference.BibleReference
import landatro.red.bible.service.repository.BibleRepository
import landatro.red.bible.service.repository.storage.bible.ChapterResult

internal suspend fun loadOfflineChapter(ref: BibleReference): ChapterResult {
    return BibleRepository.getChapter(ref)
}
