/*
 * Maps each offlineVersionItems list to its ids and stores them in _offlineVersionIds.
 */
package landatro.red.bible.service

import landatro.red.bible.service.repository.VersionRepository

suspend fun collectOfflineVersionIds(
	service: BibleServiceImpl
) {
	VersionRepository.offlineVersionItems.run {
		VersionIdsFlow(this).collect(OfflineVersionIdsCollector(service))
	}
}
