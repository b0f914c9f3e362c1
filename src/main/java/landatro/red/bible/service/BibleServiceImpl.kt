/*
 * Copies the legacy system's offline versions into Bible storage as converted version objects.
 */
package landatro.red.bible.service

import landatro.red.bible.legacy.LegacySystem
import landatro.red.bible.model.asBibleVersionImpl
import landatro.red.bible.service.repository.storage.bible.BibleStorage

suspend fun setLegacyOfflineVersions(impl: BibleServiceImpl) {
    BibleStorage.setLegacyOfflineVersions(
        LegacySystem.system.getOfflineVersionIds().mapNotNull {
            LegacySystem.system.getVersion(it)?.asBibleVersionImpl()
        }
    )
}
