/*
 * Clears Bible data in a launched coroutine, choosing what to clear by CacheType. BIBLE empties
 * all seven repositories and then refetches versions, VOTD empties only the verse-of-the-day
 * repository, and MEMORY asks the registered IBibleService to drop its in-memory data. Any other
 * type does nothing.
 */
package landatro.red.bible.module

import red.platform.localization.LocaleContext
import red.platform.localization.Locales
import red.platform.localization.getApiThreeLetterTag
import red.service.ServiceRegistry
import red.tasks.CoroutineDispatchers
import landatro.red.bible.service.IBibleService
import landatro.red.bible.service.repository.AgreementRepository
import landatro.red.bible.service.repository.BibleRepository
import landatro.red.bible.service.repository.CompareRepository
import landatro.red.bible.service.repository.LocaleRepository
import landatro.red.bible.service.repository.VerseRepository
import landatro.red.bible.service.repository.VersionRepository
import landatro.red.bible.service.repository.VotdRepository
import landatro.red.cache.CacheClearListener
import landatro.red.cache.CacheType

class ClearCacheListenerImpl : CacheClearListener {
    override fun onClearCache(type: CacheType) {
        CoroutineDispatchers.launch {
            if (type == CacheType.BIBLE) {
                BibleRepository.clearCache()
                VersionRepository.clearCache()
                CompareRepository.clearCache()
                VotdRepository.clearCache()
                VerseRepository.clearCache()
                AgreementRepository.clearCache()
                LocaleRepository.clearCache()
            }
            if (type == CacheType.VOTD) {
                VotdRepository.clearCache()
            }
            if (type == CacheType.MEMORY) {
                // The service is looked up when the clear runs, so whichever implementation is
                // registered at that moment is used.
                ServiceRegistry.get(IBibleService::class).clearMemoryCache()
            }

            // Runs after the repositories above are emptied, so versions are refetched into a
            // cleared cache. It is silently skipped when no Bible locale resolves or the first one
            // has no three-letter API tag.
            if (type == CacheType.BIBLE) {
                val locale = Locales.resolve(LocaleContext.BIBLE, null).firstOrNull() ?: return@launch
                val lang = locale.getApiThreeLetterTag() ?: return@launch
                VersionRepository.refreshVersions(lang)
            }

        }
    }
}
