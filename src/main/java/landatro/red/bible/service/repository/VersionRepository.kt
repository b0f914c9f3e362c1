/*
 * Serves Bible version details and version list items from three sources: an in-memory cache of
 * built versions, on-disk storage, and the remote API. getVersion looks in the cache first, then
 * reads the disk copy and list item, calls the API when a refresh is forced or the disk copy is
 * missing or stale, and falls back to the disk copy otherwise. Each version it builds is put in
 * the cache, and list changes such as downloads, selections and audio preferences are copied onto
 * cached versions. refreshVersions rebuilds the stored list for a language and records when that
 * happened, so maybeRefreshVersionListItems can skip refetching within the timeout.
 */
package landatro.red.bible.service.repository

import kotlinx.coroutines.flow.Flow
import red.platform.Log
import red.platform.PlatformType
import red.platform.currentTimeMillis
import red.platform.platformType
import red.platform.settings.Settings
import red.platform.threads.freeze
import red.tasks.CoroutineDispatchers
import red.tasks.assertNotMainThread
import red.util.LruCache
import landatro.red.bible.api.BibleApi
import landatro.red.bible.model.BibleVersionImpl
import landatro.red.bible.model.VersionListItem
import landatro.red.bible.model.Versions
import landatro.red.bible.reference.BibleVersion
import landatro.red.bible.reference.newBuilder
import landatro.red.bible.service.repository.storage.version.VersionItemStorage
import landatro.red.bible.service.repository.storage.version.VersionStorage
import landatro.red.model.BibleSettings
import landatro.red.model.UserSettings
import landatro.red.security.service.IUsersService
import landatro.red.security.service.UsersService

object VersionRepository {
    /**
     * Prefix of the settings key for the per-language fetch time; the full key adds "." and the
     * language tag.
     */
    const val BIBLE_VERSIONS_FETCHED_TIME = "red.bible.versions.fetched"
    /**
     * 1,000 × 60 × 30 = 1,800,000 ms, which is thirty minutes between version list fetches for one
     * language.
     */
    const val BIBLE_VERSIONS_FETCH_TIMEOUT = 1_000L * 60 * 30
    private val usersService: IUsersService by UsersService()
    /**
     * Every entry placed here in this file is a BibleVersionImpl, which the casts in
     * refreshVersions and setDownloaded rely on.
     */
    private val versionCache = LruCache<Int, BibleVersion>(5)

    fun clearMemoryCache() {
        versionCache.clear()
    }

    /**
     * Clears the in-memory cache and both storage caches, so the next getVersion reads from disk
     * or the API again.
     */
    fun clearCache() {
        clearMemoryCache()
        VersionItemStorage.clearCache()
        VersionStorage.clearCache()
    }

    fun getVersionsFetched(languageTag: String): Long {
        // Returns 0 for a language that was never recorded, so maybeRefreshVersionListItems treats
        // it as stale.
        return Settings.bibleSharedSettings.getLong("$BIBLE_VERSIONS_FETCHED_TIME.$languageTag", 0L)
    }

    fun setVersionsFetched(languageTag: String, epoch: Long) {
        Settings.bibleSharedSettings.edit().putLong("$BIBLE_VERSIONS_FETCHED_TIME.$languageTag", epoch).commit()
    }

    fun findVersions(query: String): Flow<List<VersionListItem>> = VersionItemStorage.findVersions(query)
    fun getLanguageTotals(): Int = VersionItemStorage.languageTotals
    fun getVersionTotals(): Int = VersionItemStorage.versionTotals

    fun getCachedVersion(versionId: Int): BibleVersion? {
        return versionCache.get(versionId)
    }

    suspend fun getVersion(
        versionId: Int,
        checkFreshness: Boolean,
        forceRefresh: Boolean = false
    ): BibleVersion {
        assertNotMainThread()
        // A forced refresh skips the cache so the API is always asked.
        val cachedVersion = if (!forceRefresh) versionCache.get(versionId) else null
        if (cachedVersion != null) {
            Log.d("VersionRepository", "Returning cached version : $versionId")
            return cachedVersion
        }
        // On JavaScript there is no disk copy or list item; both values stay null, and the version
        // can come only from the API branch.
        val storedVersion =
            if (platformType != PlatformType.JavaScript) {
                CoroutineDispatchers.withIO {
                    VersionStorage.get(versionId)
                }
            } else {
                null
            }
        val item =
            if (platformType != PlatformType.JavaScript) {
                CoroutineDispatchers.withDatabase {
                    getListItem(versionId)
                }
            } else {
                null
            }

        val timeout = VersionStorage.STORED_TIMEOUT

        // The refresh condition is true when storedVersion.stored + timeout is already in the
        // past, so a copy stored more than three days ago goes to the API and a newer one
        // does not. With checkFreshness false and forceRefresh false, the disk copy is used
        // whenever one exists.
        if (forceRefresh || (checkFreshness && (storedVersion == null ||
                storedVersion.stored + timeout < currentTimeMillis()))
        ) {
            Log.d("VersionRepository", "Getting version from API : $versionId")
            try {
                // If the API returns null or throws, the method goes on to the disk copy below
                // instead of failing here.
                val fetchedVersion =
                    CoroutineDispatchers.withNetwork {
                        // clear api cache if we are forcing refresh
                        if (forceRefresh) {
                            BibleApi.clearVersionCache(versionId)
                        }
                        val apiVersion = BibleApi.getVersion(versionId)
                        if (apiVersion != null) {
                            val version =
                                BibleVersionImpl(apiVersion, item)
                            // The fetched version is cached before it is written to disk, so it is
                            // returned from memory even if the store call is slow.
                            versionCache.set(version.id, version)
                            // store the fetched version on disk, except on JS
                            if (platformType != PlatformType.JavaScript) {
                                CoroutineDispatchers.withIO {
                                    VersionStorage.store(version)
                                }
                            }
                            version
                        } else {
                            null
                        }
                    }
                if (fetchedVersion != null) {
                    return fetchedVersion
                }
            } catch (ex: Exception) {
                Log.e("Bible", "failed to get version information from api: $versionId", ex)
            }
        }
        // With no disk copy and no successful API result, the caller gets a NullPointerException
        // naming the version id.
        val version = storedVersion?.version ?: throw NullPointerException("Failed to get version: $versionId")
        Log.d("VersionRepository", "Using version from disk : $versionId")
        val newVersion =
            BibleVersionImpl(version, item)
        // Caching the disk-built version means later calls skip both disk and API until the cache
        // is cleared or the entry is evicted.
        versionCache.set(newVersion.id, newVersion)
        return newVersion
    }

    suspend fun refreshVersions(languageTag: String): List<VersionListItem> {
        // Its result is not used here; it is awaited before the offline states, agreements and
        // version list are read.
        BibleRepository.getConfiguration()
        val offline = BibleRepository.getOfflineStates()
        val agreements = AgreementRepository.getAgreements()
        var newVersions: Versions? = BibleRepository.getVersions(languageTag)
        if (newVersions == null) {
            // A null result from BibleRepository.getVersions becomes an empty Versions, which is
            // still passed to storage for this language.
            newVersions = Versions()
        }
        // Offline states and agreements go into storage together with the versions, and the
        // returned list carries the merged items.
        val versionList =
            VersionItemStorage.setVersionItems(newVersions, offline, agreements, languageTag)
        val versionItemsById = versionList.associateBy { it.id }

        // update existing version objects in the cache
        versionCache.forEach { version ->
            version?.let { versionItemsById[it.id] }?.let { listItem ->
                (version as BibleVersionImpl).setListItem(listItem)
            }
        }
        // The fetch time is recorded only after storage has the new list, so a failure above
        // leaves the old time in place and the next call retries.
        setVersionsFetched(languageTag, currentTimeMillis())
        // Update checks run in a separate coroutine; this method returns the list without waiting
        // for them.
        CoroutineDispatchers.launch {
            BibleRepository.checkForUpdates()
        }
        return versionList
    }

    suspend fun maybeRefreshVersionListItems(
        languageTag: String,
        forceRefresh: Boolean
    ) {
        val timeout = BIBLE_VERSIONS_FETCH_TIMEOUT
        if (!forceRefresh) {
            val fetched =
                getVersionsFetched(languageTag)
            val currentTime = currentTimeMillis()
            // check if list needs to be refreshed
            if (fetched + timeout > currentTime) {
                return
            }
        } else {
            // A forced refresh clears the API's cached lists for the language first, so
            // refreshVersions gets new data.
            BibleApi.clearVersionsCache(languageTag, "all")
        }
        refreshVersions(languageTag)
    }

    suspend fun refreshBibleSettings() {
        // Nothing changes when no user is signed in or the user has no Bible settings.
        val currentUser = usersService.getCurrentUser()
        if (currentUser == null) {
            return
        }
        val userSettings = usersService.getSettings()
        val bibleSettings = userSettings?.bible
        if (bibleSettings == null) {
            return
        }
        VersionStorage.setVersionSelections(bibleSettings)
        // Only the first recent version is used; the current reference switches to it when it
        // names a different version.
        val recentVersion = bibleSettings.recentVersions?.firstOrNull()
        if (recentVersion != null && recentVersion != BibleRepository.currentReference.version) {
            Log.w("Versions", "Updating version based on recent versions: ${BibleRepository.currentReference.version} -> $recentVersion")
            val newRef = BibleRepository.currentReference.newBuilder().withVersion(recentVersion)
                .build()
            BibleRepository.setCurrentReference(newRef, null)
        }
    }

    suspend fun setSelected(
        version: BibleVersion,
        languageTag: String
    ) {
        // The value returned by storage is later sent to the user's settings, as the argument to
        // BibleSettings.
        val downloaded =
            VersionStorage.setSelected(version.id, languageTag)
        var item = getListItem(version.id)
        // When storage has no list item yet, one is built from the version's API data; a failure
        // is logged and the version keeps its old list item.
        if (item == null) {
            try {
                val apiVersion = (version as BibleVersionImpl).apiVersion
                item =
                    VersionItemStorage.maybeAddVersionItem(apiVersion)
            } catch (ex: Exception) {
                Log.e("VersionRepository", "Failed to add version item", ex)
            }
        }
        item?.let {
            (version as BibleVersionImpl).setListItem(it)
        }
        // Settings upload runs in a separate coroutine and only for a signed-in user; setSelected
        // does not wait for it.
        CoroutineDispatchers.launch {
            if (usersService.getCurrentUser() != null) {
                val update = UserSettings(BibleSettings(downloaded)).freeze()
                usersService.setSettings(update)
            }
        }
    }

    fun setDownloading(
        bibleId: Int,
        downloadId: Long?
    ) = VersionStorage.setDownloading(bibleId, downloadId)
    fun getVersionFromDownloadId(downloadId: Long) =
        VersionItemStorage.getVersionFromDownloadId(downloadId)

    fun clearDownloadIds(versionIds: List<Int>) {
        VersionItemStorage.clearDownloadsForIds(versionIds)
        // Dropping cached versions makes the next getVersion rebuild them with the cleared
        // download data.
        clearMemoryCache()
    }

    suspend fun setDownloaded(version: BibleVersion) =
        CoroutineDispatchers.withIO {
            try {
                var item = VersionStorage.setDownloaded(version.id)
                // A null item means storage has no entry for this id, so the language's list is
                // refreshed and the call is tried once more.
                if (item == null) {
                    refreshVersions(version.language.languageTag)
                    item = VersionStorage.setDownloaded(version.id)
                }
                item?.let {
                    (version as BibleVersionImpl).setListItem(item)
                    // The cached instance can be a different object from the one passed in, so
                    // both get the new item.
                    versionCache.get(version.id)?.let { v ->
                        (v as BibleVersionImpl).setListItem(item)
                    }
                }
            } catch (ex: Exception) {
                Log.e("VersionRepository", "error setting downloaded", ex)
            }
        }

    /**
     * The list item is replaced only when storage returns one for this id.
     */
    fun BibleVersion.setNotDownloaded() =
        VersionStorage.setNotDownloaded(this.id)?.let {
            (this as BibleVersionImpl).setListItem(it)
        }

    fun isDownloading(versionId: Int) =
        VersionStorage.isDownloading(versionId)

    fun getListItem(versionId: Int) =
        VersionItemStorage.getListItem(versionId)

    fun setUpgradable(versionId: Int) {
        VersionItemStorage.setUpgradable(versionId)
    }

    fun setPreferredAudioId(versionId: Int, audioId: Int) {
        VersionItemStorage.setPreferredAudioId(versionId, audioId)
        (versionCache.get(versionId) as? BibleVersionImpl)?.let {
            it.setListItem(VersionRepository.getListItem(versionId) ?: return)
        }
    }

    fun getOfflineVersionItems() = VersionItemStorage.getOfflineVersionItems()

    fun getVersionItems(languageTag: String) = VersionItemStorage.getVersionItems(languageTag)

    fun getVersionItems(ids: Set<Int>) = VersionItemStorage.getVersionItems(ids)

    fun getUpdatableVersionItems() = VersionItemStorage.getUpdatableVersions()

    fun getVersionItemsSync(languageTag: String) = VersionItemStorage.getVersionItemsSync(languageTag)

    fun getLastSelectedVersionItems() = VersionItemStorage.getLastSelectedVersions()

    fun getLastSelectedVersionItemsSync() = VersionItemStorage.getLastSelectedVersionsSync()

    fun setPlayedAudio(versionId: Int, played: Boolean) =
        VersionItemStorage.setPlayedAudio(versionId, played)
}
