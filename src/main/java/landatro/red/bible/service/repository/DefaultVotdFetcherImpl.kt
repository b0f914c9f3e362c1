/*
 * Fetches verse-of-the-day data by passing the optional language tag straight to BibleApi and
 * returning its list unchanged.
 */
package landatro.red.bible.service.repository

import landatro.red.bible.api.BibleApi
import landatro.red.bible.model.ApiVerseOfTheDay

class DefaultVotdFetcherImpl : VotdFetcher {
    override suspend fun fetch(languageTag: String?): List<ApiVerseOfTheDay> {
        return BibleApi.getVerseOfTheDay(languageTag)
    }
}
