/*
 * Refreshes version list items for each given locale id, resolving each id to its language tag
 * through localeService.
 */
package landatro.red.bible.service

import landatro.red.bible.service.repository.VersionRepository

private suspend fun BibleServiceImpl.refreshVersionItemsFor(ids: Set<Int>, forceRefresh: Boolean) {
    ids.map { localeService.getLocale(it) }.forEach { VersionRepository.maybeRefreshVersionListItems(it.tag, forceRefresh) }
}
