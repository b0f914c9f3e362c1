/*
 * Loads trial configurations and tracks a single trial of a Bible version through enrollment,
 * processing, failure and final completion or expiry. Every read or change of the current trial
 * runs under one suspend lock, and each public entry point creates a lock owner that it passes
 * down to the helpers it calls inside that lock. The current state is cached in an atomic
 * reference and also written to TrialStorage and to the version's offline state, with a
 * pending-version marker for a trial that has been started but not yet stored. Status changes and
 * reminders are sent to registered TrialListeners. finalizeTrials later resolves every inactive
 * stored trial by checking whether its agreement now allows the download.
 */
package landatro.red.bible.service.repository

import red.listeners.Listeners
import red.platform.Log
import red.platform.PlatformType
import red.platform.platformType
import red.platform.http.Request
import red.platform.http.RequestManager
import red.platform.http.RequestMethods
import red.platform.http.json
import red.platform.http.newURL
import red.platform.io.fileSystem
import red.platform.localization.Locales
import red.platform.localization.toLowerCase
import red.platform.network.ConnectivityState
import red.platform.network.NetworkConnectivity
import red.platform.threads.AtomicReference
import red.platform.threads.SuspendLockOwner
import red.platform.threads.SuspendedLock
import red.platform.threads.freeze
import red.platform.threads.newLockOwner
import red.platform.threads.set
import red.platform.threads.withLock
import landatro.red.analytics.log
import landatro.red.bible.model.AgreementDownloadState
import landatro.red.bible.model.TrialConfiguration
import landatro.red.bible.model.TrialConfigurations
import landatro.red.bible.model.TrialListener
import landatro.red.bible.model.TrialStatus
import landatro.red.bible.reference.BibleReference
import landatro.red.bible.reference.BibleVersion
import landatro.red.bible.service.SupportedBibleBundle
import landatro.red.bible.service.repository.storage.TrialStorage
import landatro.red.bible.service.repository.storage.bible.BibleStorage
import landatro.red.bible.service.repository.storage.bible.TrialState
import landatro.red.dataman.api.model.bible.TrialEndEvent

open class TrialRepository {

    companion object {
        /**
         * Base for remote trial files; the same file name is looked up under the bundled asset
         * path bible/v1/ when the network is not used.
         */
        private const val baseUrl: String = "https://content.example/bible/v1/"

        /**
         * The shared instance starts as a frozen default, and a replacement set through instance
         * is frozen before it is published.
         */
        private val _instance: AtomicReference<TrialRepository> = AtomicReference(TrialRepository().freeze())
        var instance: TrialRepository
            get() = _instance.value
            set(value) {
                value.freeze()
                _instance.set(value)
            }
    }

    private val listeners: Listeners<TrialListener> = Listeners()
    private val lock: SuspendedLock = SuspendedLock()
    /**
     * Cache of the last trial state loaded or stored; getState returns it only when its version
     * matches the one asked for.
     */
    private val _state: AtomicReference<TrialState?> = AtomicReference(null)

    init {
        // Since the object is frozen at construction, its changing data is kept in the atomic
        // reference and guarded by the lock rather than in plain var fields.
        freeze()
    }

    private suspend fun getBundledFile(fileName: String): ByteArray? {
        val file = fileSystem.newFile("bible/v1/${fileName}")
        return fileSystem.openAsset(file)
    }

    open suspend fun getConfigurations(): Map<String, Map<Int, TrialConfiguration>> {
        val owner = newLockOwner()
        return lock.withLock(owner) {
            // The platform name is lowercased with the English locale, so on JavaScript in staging
            // this gives trials-javascript-staging.json.
            val fileName = if (RequestManager.staging) {
                "trials-${platformType.name.toLowerCase(Locales.english)}-staging.json"
            } else {
                "trials-${platformType.name.toLowerCase(Locales.english)}.json"
            }
            val response = try {
                // JavaScript always tries the network, even when connectivity reports offline,
                // because it takes no bundled branch here.
                if (NetworkConnectivity.state  != ConnectivityState.Online && platformType != PlatformType.JavaScript) {
                    getBundledFile(fileName)
                } else {
                    val request = Request(
                        newURL("$baseUrl${fileName}"),
                        RequestMethods.GET
                    )
                    val response = RequestManager.execute(request, null)
                    if (response.code != 200) {
                        // A non-200 reply is turned into an exception so that the catch below
                        // falls back to the bundled file.
                        throw Exception("Failed to get trials json")
                    }
                    response.body
                }
            } catch (e: Exception) {
                Log.e("TrialRepository", "Failed to get trials from red-data", e)
                getBundledFile(fileName)
            } ?: "{}".encodeToByteArray()
            json.decodeFromString(TrialConfigurations.serializer(), response.decodeToString()).configurations
        }
    }

    fun addListener(listener: TrialListener) {
        listeners.addListener(listener)
    }

    fun removeListener(listener: TrialListener) {
        listeners.removeListener(listener)
    }

    suspend fun getState(reference: BibleReference): TrialState? {
        val owner = newLockOwner()
        return getState(owner, reference.version)
    }

    suspend fun getState(version: Int): TrialState? {
        val owner = newLockOwner()
        return getState(owner, version)
    }

    /**
     * Lookup order is the cached state, then the pending trial in TrialStorage, then the trial
     * stored in the version's offline state. Only the last source is cached and saved again, and a
     * missing or Unknown trial gives null.
     */
    suspend fun getState(owner: SuspendLockOwner, version: Int): TrialState? {
        return lock.withLock(owner) {
            var state = _state.value
            if (state != null && state.version == version) {
                return@withLock state
            }
            if (TrialStorage.getPendingTrialVersion() == version) {
                state = TrialStorage.get(version)
            }
            if (state != null && state.version == version) {
                return@withLock state
            }
            try {
                // A failure to read the offline state is logged and treated as no trial; the outer
                // catch covers a failure to save what was read.
                state = try {
                    BibleStorage.getOfflineState(version)?.trial
                } catch (e: Exception) {
                    Log.e("TrialRepository", "Failed to get offline state", e)
                    null
                }
                if (state == null || state.status == TrialStatus.Unknown) {
                    return@withLock null
                }
                _state.set(state)
                TrialStorage.save(state)
                state
            } catch (e: Exception) {
                Log.e("BibleService", "Failed to get offline state", e)
                null
            }
        }
    }

    suspend fun isSuccessful(reference: BibleReference): Boolean {
        val owner = newLockOwner()
        val state = getState(owner, reference.version)
        return isSuccessful(owner, state)
    }

    /**
     * Returns false if there is no state, the version is zero or below, or VersionRepository has
     * no such version.
     */
    suspend fun isSuccessful(owner: SuspendLockOwner, state: TrialState?): Boolean {
        if (state == null) return false
        if (state.version <= 0) return false
        val version = VersionRepository.getVersion(state.version, true) ?: return false
        return isSuccessful(owner, version)
    }

    private suspend fun isSuccessful(owner: SuspendLockOwner, version: BibleVersion): Boolean {
        return lock.withLock(owner) {
            // A version with no offline data cannot count as successful; otherwise success means
            // the agreement download state is Allowed.
            val offline = version.offline ?: return@withLock false
            val agreements = AgreementRepository.getAgreements()
            AgreementRepository.getAgreementDownloadState(version.id, false, offline, agreements) == AgreementDownloadState.Allowed
        }
    }

    open suspend fun enroll(bundle: SupportedBibleBundle) {
        // Throws if the bundle's version cannot be found.
        val version =  VersionRepository.getVersion(bundle.version, true)!!
        // If the download is already allowed, no trial is needed and nothing is stored or
        // announced.
        if (isSuccessful(newLockOwner(), version)) {
            Log.i("TrialRepository", "Not starting trial for ${version.id}, no agreement is required.")
            return
        }
        val owner = newLockOwner()
        lock.withLock(owner) {
            // An existing trial for this version is reused; only when there is none is a fresh
            // state built from the bundle. The same owner is passed so this lookup runs within the
            // lock held here.
            val state = getState(owner, version.id) ?: TrialState(bundle)
            // Saving marks this version as pending, so getState and failed() can find it before
            // store clears the pending mark.
            TrialStorage.saveAndSetPending(state, version.id)
            _state.set(state)

            val status = state.status
            listeners.suspendedNotifyListeners {
                it.onStatusChanged(state.version, status)
            }
        }
    }

    open suspend fun process(reference: BibleReference): TrialStatus {
        val owner = newLockOwner()
        return lock.withLock(owner) {
            val state = getState(owner, reference.version)
            // Only an Active trial is advanced; any other state just reports its status, and no
            // trial at all reports Unknown.
            if (state == null || state.status != TrialStatus.Active) {
                Log.w("TrialRepository", "Not processing status: ${state?.status}")
                return@withLock state?.status ?: TrialStatus.Unknown
            }
            val newState = state.process().let { processedState ->
                // Notify if there is a past reminder, then clear it.
                if (processedState.latestPastReminder != null) {
                    listeners.suspendedNotifyListeners {
                        it.onReminder(processedState.version, processedState.latestPastReminder)
                    }
                    processedState.copy(latestPastReminder = null)
                } else {
                    processedState
                }
            }

            // Nothing is stored when processing changed nothing, including when the only change
            // was a reminder that was then cleared.
            if (newState != state) {
                // The state has changed; notify listeners if the status did too.
                if (state.status != newState.status) {
                    listeners.suspendedNotifyListeners {
                        it.onStatusChanged(newState.version, newState.status)
                    }
                }
                store(newState)
                return@withLock newState.status
            }

            Log.w("TrialRepository", "Trial state has remained the same: $newState")
            return@withLock newState.status
        }
    }

    protected open suspend fun completed(owner: SuspendLockOwner, state: TrialState) {
        lock.withLock(owner) {
            val newState = state.completed()
            // A zero version means no real trial, so the whole method returns without storing,
            // logging or notifying.
            if (newState.version == 0) return
            store(newState)
            // The end event is logged with true here, while failed logs it with false.
            TrialEndEvent(newState.version, true).log()
            listeners.suspendedNotifyListeners {
                it.onStatusChanged(newState.version, newState.status)
            }
            // The final state stays in the cache and the offline state, but the trial entry is
            // removed from TrialStorage.
            TrialStorage.remove(state.version)
        }
    }


    protected open suspend fun expired(owner: SuspendLockOwner, state: TrialState) {
        lock.withLock(owner) {
            val newState = state.expired()
            if (newState.version == 0) return
            store(newState)
            listeners.suspendedNotifyListeners {
                it.onStatusChanged(newState.version, newState.status)
            }
            TrialStorage.remove(state.version)
        }
    }

    suspend fun failed() {
        failed(TrialStorage.getPendingTrialVersion())
    }

    open suspend fun failed(version: Int) {
        // Zero means no pending trial, which is what failed() passes when none is recorded.
        if (version == 0) return
        val owner = newLockOwner()
        lock.withLock(owner) {
            // Returns without change if the version has no trial state.
            val state = getState(owner, version) ?.failed() ?: return
            store(state)
            TrialEndEvent(state.version, false).log()
            listeners.suspendedNotifyListeners { it.onStatusChanged(state.version, state.status) }
            TrialStorage.remove(version)
        }
    }

    open suspend fun reset() {
        val owner = newLockOwner()
        lock.withLock(owner) {
            TrialStorage.reset()
        }
    }

    /**
     * Called while the caller holds the lock. It updates the cache, TrialStorage and the offline
     * state, then clears the pending mark, so after any store no trial is left pending.
     */
    internal suspend fun store(state: TrialState) {
        _state.set(state)
        TrialStorage.save(state)
        BibleRepository.saveOfflineState(state)
        TrialStorage.clearPending()
    }

    /**
     * Keeps only the offline states that carry a trial whose status is not Unknown.
     */
    private suspend fun getTrialStates(): List<TrialState> = BibleRepository.getOfflineStates().mapNotNull {
        if (it.value.trial == null || it.value.trial?.status == TrialStatus.Unknown) {
            return@mapNotNull null
        }
        it.value.trial
    }

    /**
     * Goes through the stored trial states and moves each one that is no longer active to completed
     * if its agreement allows the download. Otherwise it is marked as expired and its version deleted.
     */
    suspend fun finalizeTrials() {
        val owner = newLockOwner()
        lock.withLock(owner) {
            getTrialStates().forEach { trial ->
                Log.d("BibleService",  "Finalizing trial: $trial")
                if (trial.status == TrialStatus.Active) { // Do nothing if the trial is still active.
                    return@forEach
                }
                if (trial.status == TrialStatus.Unknown) {
                    return@forEach
                }
                // The trial state is passed in directly, so success is judged by that trial's
                // version and its current agreement.
                if (isSuccessful(owner, trial)) {
                    completed(owner, trial)
                } else { // No allowed agreement: mark as expired and delete the version.
                    expired(owner, trial)
                    // A zero version has no stored Bible to delete; expired also returns early for
                    // a zero version.
                    if (trial.version != 0) {
                        val version = VersionRepository.getVersion(trial.version, false)
                        BibleRepository.delete(version)
                    }
                }
            }
        }
    }
}
