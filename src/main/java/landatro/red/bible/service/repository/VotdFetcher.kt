/*
 * Suspending source of API verse-of-the-day entries for an optional language tag.
 */
package landatro.red.bible.service.repository

import landatro.red.bible.model.ApiVerseOfTheDay

interface VotdFetcher {
    suspend fun fetch(languageTag: String?): List<ApiVerseOfTheDay>
}
