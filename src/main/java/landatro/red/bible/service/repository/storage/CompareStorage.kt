/*
 * Stores the compare version ids as one comma-joined string in the shared bible settings, with
 * every access taken under one lock.
 */
package landatro.red.bible.service.repository.storage

import red.platform.settings.Settings
import red.platform.threads.Lock
import red.platform.threads.withLock

object CompareStorage {
    private val lock = Lock()

    fun clearCache() {
        lock.withLock {
            Settings.bibleSharedSettings.edit().remove("bible.compare.version.ids").commit()
        }
    }

    fun getCompareVersionIds(): Set<Int> {
        return lock.withLock {
            // Unparseable pieces are dropped, so a stored "3,x,7" reads as {3, 7} and an empty
            // string reads as an empty set.
            Settings.bibleSharedSettings.getString("bible.compare.version.ids")?.split(",")
                ?.mapNotNull { it.toIntOrNull() }
                ?.toSet() ?: setOf()
        }
    }

    fun setCompareVersionIds(versions: List<Int>) {
        lock.withLock {
            Settings.bibleSharedSettings.edit().putString("bible.compare.version.ids", versions.joinToString(",")).commit()
        }
    }

    fun addCompareVersionId(versionId: Int): List<Int> {
        return lock.withLock {
            // Adding an id already present returns and stores a duplicate, e.g. 1,2 plus 2 gives
            // 1,2,2, which the next read collapses to {1, 2}.
            val versions = getCompareVersionIds().toList() + versionId
            setCompareVersionIds(versions)
            versions
        }
    }

    fun removeCompareVersionId(versionId: Int): List<Int> {
        return lock.withLock {
            val versions = getCompareVersionIds().toList() - versionId
            setCompareVersionIds(versions)
            versions
        }
    }
}
