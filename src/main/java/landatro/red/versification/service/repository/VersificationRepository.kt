/*
 * Serves three versification data sets, each selected by a file name, by trying the local store
 * first, then the network API, then bundled data. Each public getter passes three source lambdas
 * to one generic helper, which creates a fresh lock owner and hands it to whichever sources it
 * calls. Network results are written to storage before being returned, so later calls are answered
 * from the store. A null from every source becomes an empty map.
 */
package landatro.red.versification.service.repository

import red.platform.Log
import red.platform.PlatformType
import red.platform.platformType
import red.platform.network.ConnectivityState
import red.platform.network.NetworkConnectivity
import red.platform.threads.SuspendLockOwner
import red.platform.threads.newLockOwner
import landatro.red.versification.api.VersificationApi
import landatro.red.versification.model.VersificationChapterData
import landatro.red.versification.model.VersificationVerseData
import landatro.red.versification.service.repository.bundle.VersificationBundle
import landatro.red.versification.service.repository.storage.VersificationStorage

/**
 * Cache-first repository for the versification data sets.
 *
 * The JavaScript platform always tries the network, regardless of the reported connectivity.
 */
object VersificationRepository {

    /**
     * Yields an Int-to-Int map read for the given file name, or an empty map when no source
     * returns data.
     */
    suspend fun getVersionToSchemeIdMapping(fileName: String): Map<Int, Int> =
        getData(
            readStored = { lockOwner ->
                VersificationStorage.readVersionToSchemeIdMapping(lockOwner, fileName)
            },
            fetchOnline = { lockOwner ->
                VersificationApi.getVersionToSchemeIdMapping(fileName)?.also {
                    // Only non-null network results are stored, and an exception thrown here is
                    // caught in getData, which then drops the fetched value and uses the fallback.
                    VersificationStorage.writeVersionToSchemeIdMapping(lockOwner, fileName, it)
                }
            },
            fallback = { lockOwner ->
                VersificationBundle.getVersionIdToSchemeMapping(lockOwner, fileName)
            }
        ) ?: emptyMap()

    suspend fun getVerseMapping(fileName: String): Map<String, Map<String, List<VersificationVerseData>>> =
        getData(
            readStored = { lockOwner ->
                VersificationStorage.readVerseMapping(lockOwner, fileName)
            },
            fetchOnline = { lockOwner ->
                VersificationApi.getVerseMapping(fileName)?.also {
                    VersificationStorage.writeVerseMapping(lockOwner, fileName, it)
                }
            },
            fallback = { lockOwner ->
                VersificationBundle.getVerseMapping(lockOwner, fileName)
            }
        ) ?: emptyMap()

    suspend fun getChapterMapping(fileName: String): Map<String, Map<String, VersificationChapterData>> =
        getData(
            readStored = { lockOwner ->
                VersificationStorage.readChapterMapping(lockOwner, fileName)
            },
            fetchOnline = { lockOwner ->
                VersificationApi.getChapterMapping(fileName)?.also {
                    VersificationStorage.writeChapterMapping(lockOwner, fileName, it)
                }
            },
            fallback = { lockOwner ->
                VersificationBundle.getChapterMapping(lockOwner, fileName)
            }
        ) ?: emptyMap()

    /**
     * Returns the first non-null result in source order, so later sources are never called once
     * one succeeds.
     */
    private suspend fun <T> getData(
        readStored: suspend (SuspendLockOwner) -> T?,
        fetchOnline: suspend (SuspendLockOwner) -> T?,
        fallback: suspend (SuspendLockOwner) -> T?
    ): T? {
        // One lock owner is shared by all three steps of a single call.
        val lockOwner = newLockOwner()
        readStored(lockOwner)?.let { return it }

        if (tryGetOnlineData()) {
            try {
                // A null network result, like a logged exception, falls through to the bundled
                // fallback.
                fetchOnline(lockOwner)?.let { return it }
            } catch (error: Exception) {
                Log.e("VersificationRepository", "Failed to get data from red-data", error)
            }
        }
        // The fallback can still return null, which the public getters turn into an empty map.
        return fallback(lockOwner)
    }

    suspend fun clearCache() {
        // Clears stored data only, so the next call goes to the network or the bundle.
        VersificationStorage.clearCache(newLockOwner())
    }

    /**
     * On JavaScript this is true even when the reported state is offline.
     */
    private fun tryGetOnlineData(): Boolean =
        NetworkConnectivity.state == ConnectivityState.Online ||
                platformType == PlatformType.JavaScript
}
