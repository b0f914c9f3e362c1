/*
 * Forwards a language tag and force flag to VersionRepository to refresh its version list items.
 */
package landatro.red.bible.service

import landatro.red.bible.service.repository.VersionRepository

private suspend fun BibleServiceImpl.refreshVersionItems(languageTag: String, forceRefresh: Boolean) {
    VersionRepository.maybeRefreshVersionListItems(languageTag, forceRefresh)
}
