/*
 * Keeps the compare version IDs in CompareStorage and turns them into BibleVersion objects through
 * VersionRepository. Reads may seed and reorder the stored list before resolving it. Each add or
 * remove returns the resolved versions, so callers get the new state in one call.
 */
package landatro.red.bible.service.repository

import red.platform.Log
import red.platform.network.ConnectivityState
import red.platform.network.NetworkConnectivity
import landatro.red.bible.reference.BibleVersion
import landatro.red.bible.service.repository.storage.CompareStorage

object CompareRepository {

    /** Clears the cache of compare versions. */
    fun clearCache() {
        CompareStorage.clearCache()
    }

    /** Returns the set of compare version IDs. */
    fun getCompareVersionIds(): Set<Int> {
        return CompareStorage.getCompareVersionIds()
    }

    /**
     * Fills an empty stored list from the last selected versions and moves mainVersionId to the
     * front, writing each change back. It then resolves every ID and, when not online, keeps only
     * downloaded versions. A mainVersionId of -1 skips the reordering.
     */
    suspend fun getCompareVersions(mainVersionId: Int): List<BibleVersion> {
        var ids = CompareStorage.getCompareVersionIds()

        // Seed compare versions from the last selected versions when none are stored
        if (ids.isEmpty()) {
            val lastSelectedVersions = VersionRepository.getLastSelectedVersionItemsSync()
            if (lastSelectedVersions.isNotEmpty()) {
                val list = ids.toMutableList()
                lastSelectedVersions.forEach { v ->
                    if (v.id != mainVersionId) list.add(v.id)
                }
                ids = list.toSet()
                CompareStorage.setCompareVersionIds(list)
            }
        }

        // Put current main version first
        if (mainVersionId != -1) {
            val list = ids.toMutableList()
            list.remove(mainVersionId)
            // With stored IDs [3, 5] and main 5, removing and then inserting at index 0 gives [5,
            // 3]. Kotlin's toSet keeps that order.
            list.add(0, mainVersionId)
            ids = list.toSet()
            CompareStorage.setCompareVersionIds(list)
        }
        val bibleVersions = ids.mapNotNull {
            try {
                VersionRepository.getVersion(it, true, false)
            } catch (e: NullPointerException) {
                Log.e("CompareRepository", "Failed to get version", e)
                null
            }
        }
        // Any state other than Online counts as offline here, so only downloaded versions are
        // returned.
        return if(NetworkConnectivity.state != ConnectivityState.Online) {
            bibleVersions.filter {it.downloaded}
        } else {
            bibleVersions
        }
    }

    /**
     * Resolves the IDs the storage returns after adding, like getCompareVersions but without the
     * offline filter.
     */
    suspend fun addCompareVersionId(versionId: Int): List<BibleVersion> {
        val ids = CompareStorage.addCompareVersionId(versionId)
        return ids.mapNotNull {
            try {
                VersionRepository.getVersion(it, true, false)
            } catch (e: NullPointerException) {
                Log.e("CompareRepository", "Failed to get version while adding: $versionId", e)
                null
            }
        }
    }

    fun setCompareVersionIds(ids: List<Int>) {
       CompareStorage.setCompareVersionIds(ids)
    }

    fun setCompareVersions(versions: List<BibleVersion>) {
        CompareStorage.setCompareVersionIds(versions.map { it.id })
    }

    suspend fun removeCompareVersionId(versionId: Int): List<BibleVersion> {
        val ids = CompareStorage.removeCompareVersionId(versionId)
        return ids.mapNotNull {
            try {
                VersionRepository.getVersion(it, true, false)
            } catch (e: NullPointerException) {
                Log.e("CompareRepository", "Failed to get version while removing: $versionId", e)
                null
            }
        }
    }
}
