/*
 * Keeps the reader's current Bible version, reference, reference history and configuration in
 * memory and in storage, and drives offline version downloads. The version, reference and language
 * tag sit in state flows and atomics. They are filled from BibleStorage on first read and written
 * back whenever setCurrentReference changes them. A download request first gets a state from
 * getDownloadState, which weighs platform, sign-in, agreements, upgrade status and GDPR. It then
 * joins an existing BibleDownloadListener, finishes pending processing, or registers a new
 * listener before BibleStorage starts the transfer. migrateLegacy copies LegacySystem data into
 * these stores.
 */
package landatro.red.bible.service.repository

import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import red.platform.Log
import red.platform.PlatformType
import red.platform.platformType
import red.platform.threads.AtomicReference
import red.platform.threads.freeze
import red.platform.threads.set
import red.platform.io.StorageTypeLocation
import red.tasks.CoroutineDispatchers
import landatro.red.bible.api.BibleApi
import landatro.red.bible.legacy.LegacySystem
import landatro.red.bible.model.AgreementDownloadState
import landatro.red.bible.model.BibleBundle
import landatro.red.bible.model.BibleConfiguration
import landatro.red.bible.model.BibleVersionImpl
import landatro.red.bible.model.Offline
import landatro.red.bible.model.OfflineVersionAgreements
import landatro.red.bible.model.TrialStatus
import landatro.red.bible.model.Versions
import landatro.red.bible.model.asBibleVersionImpl
import landatro.red.bible.reference.BibleOffline
import landatro.red.bible.reference.BibleReference
import landatro.red.bible.reference.BibleVersion
import landatro.red.bible.reference.newBuilder
import landatro.red.bible.reference.withVersion
import landatro.red.bible.service.SupportedBibleBundle
import landatro.red.bible.service.repository.storage.bible.BibleDownloadListener
import landatro.red.bible.service.repository.storage.bible.BibleStorage
import landatro.red.bible.service.repository.storage.bible.ChapterResult
import landatro.red.bible.service.repository.storage.bible.OfflineState
import landatro.red.bible.service.repository.storage.bible.TrialState
import landatro.red.bible.service.repository.storage.version.VersionItemStorage
import landatro.red.bible.service.repository.storage.version.VersionStorage
import landatro.red.downloads.service.Downloads
import landatro.red.geoip.service.GeoIPService
import landatro.red.geoip.service.IGeoIPService
import landatro.red.security.service.IUsersService
import landatro.red.security.service.UsersService

public object BibleRepository {

    private val usersService: IUsersService by UsersService()

    private val geoIPService: IGeoIPService by GeoIPService()

    /**
     * Holds the configuration once onConfiguration has run; getConfiguration reads it before
     * calling the API.
     */
    private val _configuration: AtomicReference<BibleConfiguration?> = AtomicReference(null)
    internal val _currentVersion: MutableStateFlow<BibleVersion?> = MutableStateFlow(null)
    /**
     * Caches the stored language tag. It is filled on the first read of currentVersionLanguageTag
     * and reset by clearMemoryCache.
     */
    private val _currentVersionLanguageTag: AtomicReference<String?> = AtomicReference(null)
    internal val _currentReference: MutableStateFlow<BibleReference?> = MutableStateFlow(null)
    /**
     * Receives the history list that BibleStorage hands back after each reference change. It is
     * emptied by clearReferenceHistory.
     */
    internal val _referenceHistory = MutableStateFlow<List<BibleReference>>(emptyList())

    /**
     * Exposes the mutable flow as a read-only StateFlow, so callers outside the module can observe
     * it but not emit into it.
     */
    public val currentVersion: StateFlow<BibleVersion?> by lazy { _currentVersion }

    public val currentReferenceStateFlow: StateFlow<BibleReference?> by lazy { _currentReference }

    /**
     * Drops the in-memory version, reference and language tag, so the next read of each one
     * reloads it from BibleStorage. The stored values are left untouched.
     */
    public fun clearMemoryCache() {
        _currentVersionLanguageTag.set(null)
        // compareAndSet compares against the value just read, so a version emitted between that
        // read and the write is kept instead of being cleared.
        _currentVersion.compareAndSet(_currentVersion.value, null)
        _currentReference.compareAndSet(_currentReference.value, null)
    }

    public suspend fun clearCache() {
        clearMemoryCache()
        BibleApi.clearConfiguration()
    }

    /**
     * Copies the legacy reference, history, configuration, offline versions, compare ids and
     * verse-of-the-day preference into the current stores. It returns false only when there is no
     * legacy reference. The first three steps each catch their own exception, so one failure does
     * not stop the rest. The last three steps are not wrapped, so their exceptions reach the
     * caller.
     */
    public suspend fun migrateLegacy(): Boolean {
        Log.i("BibleRepository", "Migrating...")

        val currentReference = LegacySystem.system.currentReference ?: return false
        val reference = currentReference.let {
            // A version id below 1 is replaced with 111. For example, a legacy reference with
            // version 0 is rebuilt with version 111 before it is stored.
            if (it.version < 1) it.newBuilder().withVersion(111).build() else it
        }
        val languageTag = LegacySystem.system.currentLanguageTag
        try {
            setCurrentReference(reference, languageTag)
        } catch (e: Exception) {
            Log.e("BibleRepository", "Failed to migrate current reference", e)
        }

        try {
            val history = LegacySystem.system.referenceHistory.map {
                // History entries without a valid version (below 1) take the migrated current
                // reference's version, so they match the reference set above.
                if (it.version < 1) it.withVersion(reference.version) else it
            }
            Log.i("BibleRepository", "Setting history: $history")
            BibleStorage.setReferenceHistory(history)
        } catch (e: Exception) {
            Log.e("BibleRepository", "Failed to migrate reference history", e)
        }

        try {
            val configuration = LegacySystem.system.configuration
            if (configuration != null) {
                onConfiguration(configuration)
                // Locales are seeded from the configuration's default versions. The second
                // argument is passed as null.
                LocaleRepository.setLocales(configuration.defaultVersions, null)
            }
        } catch (e: Exception) {
            Log.e("BibleRepository", "Failed to migrate configuration", e)
        }

        BibleStorage.setLegacyOfflineVersions(
            LegacySystem.system.offlineVersionIds.mapNotNull {
                LegacySystem.system.getVersion(it)?.asBibleVersionImpl()
            }
        )

        CompareRepository.setCompareVersionIds(LegacySystem.system.compareVersionIds)

        VotdRepository.setPreferred(
            LegacySystem.system.preferredVotdVersionId,
            LegacySystem.system.preferredVotdLanguageTag
        )

        return true
    }

    /**
     * Runs the bundle install on the IO dispatcher and returns its Boolean result. location
     * defaults to "background".
     */
    public suspend fun installBundle(
        bundle: SupportedBibleBundle,
        location: String = "background"
    ): Boolean = CoroutineDispatchers.withIO {
        installBundleResult(bundle, location)
    }

    /**
     * Resolves the version first, with the result unused, and then suspends until the trial
     * download has finished.
     */
    internal suspend fun prepareAndDownloadForTrial(versionId: Int) {
        CoroutineDispatchers.withIO {
            VersionRepository.getVersion(versionId, false)
            downloadForTrial(versionId)
        }
    }

    /**
     * Turns download's completion callback into a suspension. It resumes normally when the
     * callback reports success, which includes a version that is already Downloaded, and throws
     * otherwise. If download itself throws, its catch block calls the callback with false first,
     * so the caller gets the exception.
     */
    internal suspend fun downloadForTrial(versionId: Int): Unit = suspendCancellableCoroutine { continuation ->
        continuation.freeze()

        CoroutineDispatchers.launch {
            download(versionId) { success, _ ->
                when (success) {
                    true -> continuation.resume(Unit)
                    else -> continuation.resumeWithException(Exception("Failed to download version for trial"))
                }
            }
        }
    }

    internal suspend fun install(bundle: BibleBundle, supportedBundle: SupportedBibleBundle): BibleVersion =
        CoroutineDispatchers.withIO {
            installBibleVersion(bundle, supportedBundle)
        }

    /**
     * Freezes and caches the configuration, and pushes its version and language totals into
     * VersionItemStorage so list storage has them.
     */
    internal fun onConfiguration(configuration: BibleConfiguration) {
        configuration.freeze()

        _configuration.set(configuration)
        VersionItemStorage.versionTotals = configuration.totals.versions
        VersionItemStorage.languageTotals = configuration.totals.languages
    }

    /**
     * Returns the cached configuration, or fetches it from BibleApi and caches it through
     * onConfiguration. A null API result throws IllegalStateException.
     */
    public suspend fun getConfiguration(): BibleConfiguration =
        _configuration.value
            ?: BibleApi.getConfiguration().also { configuration ->
                configuration?.let { onConfiguration(it) }
            }
            ?: throw IllegalStateException("Failed to get configuration")

    /**
     * Resolution order is the cached version, then the current reference's version when its id is
     * above 0, then version 111. Whichever version is resolved is emitted into _currentVersion, so
     * later calls return it straight away. Example: with no cached version and a reference whose
     * version is 0, the method loads 111.
     */
    public suspend fun getCurrentVersion(prepareForUse: Boolean = true): BibleVersion =
        _currentVersion.value
            ?: ((currentReference.version.takeIf { it > 0 }?.let { VersionRepository.getVersion(it, prepareForUse) })
                ?: VersionRepository.getVersion(111, prepareForUse))
                .also { _currentVersion.tryEmit(it) }

    /**
     * Falls back to the stored usfm and version id when nothing is cached, and caches the result
     * in the flow, so storage is read only once until the memory cache is cleared.
     */
    public val currentReference: BibleReference get() = _currentReference.value ?: BibleReference(
        usfm = BibleStorage.currentUsfm,
        version = BibleStorage.currentVersionId
    ).also { _currentReference.tryEmit(it) }
    /**
     * Same lazy pattern as currentReference: the stored tag is read once and kept in the atomic.
     */
    public val currentVersionLanguageTag: String get() = _currentVersionLanguageTag.value ?: BibleStorage.currentLanguageTag.also { _currentVersionLanguageTag.set(it) }

    /**
     * Picks one of three paths. If the version changes, or storage has no version set, it loads
     * and prepares the new version, defaulting the language to that version's own tag. If only a
     * non-null language tag differs from the selected one, it reselects the current version with
     * that tag. Otherwise it stores just the reference. Each path returns the version now in use.
     */
    public suspend fun setCurrentReference(reference: BibleReference, languageTag: String?): BibleVersion {
        if (reference.version != currentReference.version || !BibleStorage.hasVersionSet) {
            val version = VersionRepository.getVersion(reference.version, true)
            val finalLanguageTag = languageTag ?: version.language.languageTag
            return version.also {
                setCurrentReference(version, reference, finalLanguageTag)
            }
        } else if (languageTag != null && getCurrentVersion().selectedLanguageTag != languageTag) {
            setCurrentReference(getCurrentVersion(), reference, languageTag)
            return getCurrentVersion()
        } else {
            setCurrentReference(reference)
            return getCurrentVersion()
        }
    }

    /**
     * Emits first, so observers see the new reference at once, and then persists it. The storage
     * callback hands back the updated history, which is emitted to history observers.
     */
    private fun setCurrentReference(reference: BibleReference) {
        _currentReference.tryEmit(reference)
        BibleStorage.setCurrentReference(reference.usfm, reference.version) { _referenceHistory.tryEmit(it) }
    }

    /**
     * The version must be selected before its selectedLanguageTag is read, because that tag is
     * what gets persisted and cached.
     */
    private suspend fun setCurrentReference(version: BibleVersion, reference: BibleReference, languageTag: String) {
        VersionRepository.setSelected(version, languageTag)
        _currentVersion.tryEmit(version)

        BibleStorage.setCurrentLanguageTag(version.selectedLanguageTag)
        _currentVersionLanguageTag.set(version.selectedLanguageTag)

        setCurrentReference(reference)
    }

    public val referenceHistory: List<BibleReference>
        get() = BibleStorage.referenceHistory

    public val referenceHistoryStateFlow: StateFlow<List<BibleReference>> by lazy { _referenceHistory }

    public fun clearReferenceHistory() {
        BibleStorage.clearReferenceHistory()
        _referenceHistory.tryEmit(emptyList())
    }

    /**
     * Always requests the "all" listing for the given language tag.
     */
    public suspend fun getVersions(languageTag: String): Versions = BibleApi.getVersions(languageTag, "all")

    /**
     * If processing fails, the version is marked not downloaded before the exception is rethrown,
     * so it is not left marked as downloaded or downloading.
     */
    public suspend fun process(version: BibleVersion) {
        try {
            BibleStorage.process(version)
            VersionRepository.setDownloaded(version)
        } catch (exception: Exception) {
            with(VersionRepository) { version.setNotDownloaded() }
            throw exception
        }
    }

    /**
     * Returns the resulting state and reports the outcome through completion. Only the Allowed and
     * DownloadedWithUpgradeAvailable states start a transfer. Downloaded calls completion with
     * true, and every other blocked state calls it with false. Any exception escaping the steps
     * below also calls completion with false before it is rethrown.
     */
    public suspend fun download(
        versionId: Int,
        skipAuth: Boolean = false,
        ignoreState: Boolean = false,
        completion: ((Boolean, Exception?) -> Unit)?
    ): AgreementDownloadState {
        try {
            Log.i("BibleRepository", "About to start download: $versionId")
            val version = try {
                VersionRepository.getVersion(versionId, true, true)
            } catch (e: NullPointerException) {
                Log.e("BibleRepository", "Failed to get version while downloading", e)
                completion?.invoke(false, e)
                return AgreementDownloadState.Error
            }
            Log.i("BibleRepository", "Download requested, offline: ${version.offline?.build}")
            val downloadState = when (ignoreState) {
                // ignoreState bypasses every platform, sign-in and agreement check.
                true -> AgreementDownloadState.Allowed
                else -> getDownloadState(versionId, skipAuth, version.offline, AgreementRepository.getAgreements(true))
            }
            Log.i("BibleRepository", "Download requested, state: $downloadState")
            if (downloadState != AgreementDownloadState.Allowed &&
                downloadState != AgreementDownloadState.DownloadedWithUpgradeAvailable) {
                if (downloadState == AgreementDownloadState.Downloaded) {
                    completion?.invoke(true, null)
                } else {
                    completion?.invoke(false, Exception("Failed to download: $downloadState"))
                }
                return downloadState
            }
            val existing = BibleDownloadListener.getListener(version.id)
            // A download for this version is already running: the new callback joins that listener
            // instead of starting a second transfer.
            if (existing != null) {
                if (completion != null) {
                    existing.addCompletion(completion)
                }
                return AgreementDownloadState.Downloading
            }

            // Already downloaded but not yet processed: only processing remains
            if (BibleStorage.isPendingProcessing(version.id)) {
                // The callback is frozen because it is called later from the launched coroutine.
                completion?.freeze()
                CoroutineDispatchers.launch {
                    try {
                        process(version)
                        completion?.invoke(true, null)
                    } catch (e: Exception) {
                        completion?.invoke(false, e)
                    }
                }
                return AgreementDownloadState.Downloading
            }

            // The listener is registered with Downloads before the transfer starts, so progress
            // events for the new download have a receiver. The download id is attached to it
            // afterwards.
            val listener = BibleDownloadListener.newListener(version, completion)
            Downloads.addListener(listener)

            val downloadId = BibleStorage.download(version)
            listener.downloadId = downloadId

            VersionRepository.setDownloading(version.id, downloadId)

            val item = VersionRepository.getListItem(version.id)
            // When the version has a list item, it is attached to the version, but only if the
            // version is a BibleVersionImpl.
            if (item != null) {
                (version as? BibleVersionImpl)?.setListItem(item)
            }

            return AgreementDownloadState.Downloading
        } catch (e: Exception) {
            completion?.invoke(false, e)
            throw e
        }
    }

    /**
     * The version is marked not downloaded before its files are deleted.
     */
    public suspend fun delete(version: BibleVersion) {
        with(VersionRepository) { version.setNotDownloaded() }
        BibleStorage.delete(version.id)
    }

    public suspend fun getOfflineStates(): Map<Int, OfflineState> = BibleStorage.getOfflineStates()

    /**
     * Saves the trial state into the version's stored offline state. An Expired or Completed
     * status clears the trial field instead. When no offline state exists, nothing is saved. A
     * stored state that cannot be read is logged and rethrown.
     */
    public suspend fun saveOfflineState(trialState: TrialState) {
        val offlineState = try {
            BibleStorage.getOfflineState(trialState.version)
        } catch (e: Exception) {
            Log.e("BibleStorage", "Failed to deserialize offline state, can't save trial data", e)
            throw e
        }
        offlineState?.let { versionState ->
            BibleStorage.save(
                versionState.copy(
                    trial = if (trialState.status == TrialStatus.Expired || trialState.status == TrialStatus.Completed) null else trialState
                )
            )
        }
    }

    public suspend fun getChapter(reference: BibleReference): ChapterResult = BibleStorage.getChapter(reference)

    /**
     * Any failure of the GeoIP lookup counts as not GDPR.
     */
    private suspend fun isGdpr(): Boolean = try {
        geoIPService.getGeoIP()?.gdpr == true
    } catch (e: Exception) {
        Log.e("BibleRepository", "failed to check gdpr", e)
        false
    }

    /**
     * Defers to AgreementRepository only when the offline info has platforms and either allows
     * redownload or has platforms.allowed set. In all other cases, including null offline info, it
     * returns NotAllowed.
     */
    private suspend fun getAgreementState(
        versionId: Int,
        skipAuth: Boolean,
        offline: BibleOffline?,
        agreements: OfflineVersionAgreements
    ): AgreementDownloadState =
        offline?.platforms
            ?.takeIf { offline.allowRedownload || it.allowed }
            ?.let {
                AgreementRepository.getAgreementDownloadState(
                    versionId,
                    skipAuth,
                    offline as Offline,
                    agreements
                )
            }
            ?: AgreementDownloadState.NotAllowed

    /**
     * The checks run in this order: checkDownloaded shortcut, JavaScript platform, sign-in,
     * download and upgrade status, then a GDPR override. The sign-in check treats a missing user,
     * or one with id 0, as signed out when skipAuth is false. Example: a version that is not
     * downloaded and not currently downloading gets its agreement state. If that state is
     * AgreementNeeded, the offline info has agreementVersion 3 and the region is GDPR, the result
     * becomes Allowed.
     */
    public suspend fun getDownloadState(
        versionId: Int,
        skipAuth: Boolean,
        offline: BibleOffline?,
        agreements: OfflineVersionAgreements,
        ignoreDownloading: Boolean = false,
        checkDownloaded: Boolean = false
    ): AgreementDownloadState {
        if (checkDownloaded && BibleStorage.isDownloaded(versionId)) {
            return AgreementDownloadState.Downloaded
        }

        if (platformType == PlatformType.JavaScript) {
            return AgreementDownloadState.NotAllowed
        }

        if (!skipAuth) {
            val user = usersService.getCurrentUser()
            if (user == null || user.id == 0) {
                return AgreementDownloadState.AuthRequired
            }
        }

        return if (!BibleStorage.isDownloaded(versionId)) {
            if (ignoreDownloading || !VersionRepository.isDownloading(versionId)) {
                getAgreementState(versionId, skipAuth, offline, agreements)
            } else AgreementDownloadState.Downloading
        } else if (isUpgradeAvailable(versionId, offline)) {
            // An installed version with an upgrade reports DownloadedWithUpgradeAvailable only if
            // its agreements would allow a fresh download. Otherwise it stays Downloaded.
            when (getAgreementState(versionId, skipAuth, offline, agreements)) {
                AgreementDownloadState.Allowed -> AgreementDownloadState.DownloadedWithUpgradeAvailable
                else -> AgreementDownloadState.Downloaded
            }
        } else {
            AgreementDownloadState.Downloaded
        }.let { state ->
            // In GDPR regions the agreement can be skipped for agreement version 3
            if (state == AgreementDownloadState.AgreementNeeded && isAgreementSkippableFromGdpr(offline)) {
                if (isGdpr()) {
                    // Without skipAuth, the sign-in check above has already passed, so Allowed is
                    // returned directly. With skipAuth, Allowed still needs a current user.
                    if (!skipAuth) {
                        return@let AgreementDownloadState.Allowed
                    }
                    return@let if (usersService.getCurrentUser() != null) {
                        AgreementDownloadState.Allowed
                    } else {
                        AgreementDownloadState.AgreementNeeded
                    }
                }
            }

            state
        }
    }

    /**
     * Returns false when no offline state is stored, and true when the offline info or its build
     * is missing. Otherwise it returns true when the stored build range differs, or when the
     * stored format is neither VERSION_1 nor VERSION_2. Example: stored min 1 and max 5 against
     * offline min 1 and max 6 gives true.
     */
    private suspend fun isUpgradeAvailable(versionId: Int, offline: BibleOffline?): Boolean {
        val state = BibleStorage.getOfflineState(versionId)
            ?: return false

        Log.d("BibleRepository", "Comparing state: $state -> to ${offline?.build}")

        return offline
            ?.build
            ?.let {
                val versionMatches = state.build.max == it.max && state.build.min == it.min
                val notNewStorageFormat = state.storageFormat == OfflineState.VERSION_1 || state.storageFormat == OfflineState.VERSION_2

                !versionMatches || !notNewStorageFormat
            }
            ?: true
    }

    /**
     * True only when offline info exists and its agreementVersion is exactly 3.
     */
    private fun isAgreementSkippableFromGdpr(offline: BibleOffline?): Boolean =
        offline?.let {
            offline.agreementVersion == 3
        } ?: false

    /**
     * Checks every stored offline state. Versions whose lookup throws a NullPointerException are
     * skipped. Each upgradable version is flagged and stored again with 0L as the second argument.
     */
    public suspend fun checkForUpdates() {
        getOfflineStates().forEach { (_, state) ->
            val version = try {
                VersionRepository.getVersion(state.versionId, true)
            } catch (e: NullPointerException) {
                Log.e("BibleRepository", "Failed to get version during update check", e)
                null
            } ?: return@forEach

            if (isUpgradeAvailable(state.versionId, version.offline)) {
                VersionRepository.setUpgradable(state.versionId)
                VersionStorage.store(version, 0L)
            }
        }
    }

    public fun getDownloadLocation(versionId: Int): StorageTypeLocation =
        BibleStorage.getDownloadLocation(versionId)

    /**
     * Declares IOException for callers outside Kotlin. The move itself is done by BibleStorage.
     */
    @Throws(IOException::class)
    public suspend fun moveToLocation(versionId: Int, targetLocation: StorageTypeLocation) {
        BibleStorage.moveToLocation(versionId, targetLocation)
    }
}
