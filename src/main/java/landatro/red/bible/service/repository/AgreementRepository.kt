/*
 * Decides whether the signed-in user may download an offline Bible version, and keeps that user's
 * signed offline agreements. getAgreements fetches agreements from BibleApi, saves them through
 * AgreementStorage and holds a frozen copy in memory, which is reused for five minutes after a
 * successful fetch. If the fetch fails, the saved copy is used instead. getAgreementDownloadState
 * combines a version's BibleOffline settings with those agreements to pick a state. addAgreement
 * and clearCache reset the memory cache and its timestamp, so the next getAgreements call goes to
 * the server.
 */
package landatro.red.bible.service.repository

import java.util.concurrent.atomic.AtomicLong
import red.platform.Log
import red.platform.currentTimeMillis
import red.platform.threads.AtomicReference
import red.platform.threads.freeze
import red.platform.threads.set
import red.platform.threads.value
import landatro.red.bible.api.BibleApi
import landatro.red.bible.model.AgreementDownloadState
import landatro.red.bible.model.OfflineVersionAgreements
import landatro.red.bible.reference.BibleOffline
import landatro.red.bible.service.repository.storage.AgreementStorage
import landatro.red.security.service.IUsersService
import landatro.red.security.service.UsersService

object AgreementRepository {
    /**
     * Time in milliseconds of the last successful server fetch; 0 means the five-minute window has
     * already run out.
     */
    private val lastAgreementsRequest = AtomicLong(0)
    /**
     * Holds frozen agreements; null makes a cached read fall back to AgreementStorage.
     */
    private val lastAgreementsCache = AtomicReference<OfflineVersionAgreements?>(null)
    private const val lastAgreementsTimeout = 5 * 60 * 1000L // 5 mins
    private val usersService: IUsersService by UsersService()

    suspend fun clearCache() {
        AgreementStorage.clearCache()
        lastAgreementsCache.set(null)
        lastAgreementsRequest.value = 0
    }

    /**
     * An agreement counts only for the same version when its agreementVersion is at least the
     * required one, with null read as 0; an agreement at 2 against a required 3 does not count.
     */
    private fun getAgreementState(version: Int, offline: BibleOffline, agreements: OfflineVersionAgreements): AgreementDownloadState {
        val inList = agreements.versions.any { agreement ->
            agreement.version == version && (agreement.agreementVersion ?: 0)>= (offline.agreementVersion ?: 0)
        }
        if (inList) {
            // If they have an agreement and it is the same version or greater
            if (!offline.allowRedownload && !offline.platforms.allowed)
                return AgreementDownloadState.NotAllowed
            return AgreementDownloadState.Allowed
        }
        else {
            // They don't have an agreement so do we allow downloads?
            if (offline.platforms.allowed) {
                // They need to accept an agreement
                return AgreementDownloadState.AgreementNeeded
            }
            else {
                // They need to be invited because no agreement exists for them.
                return AgreementDownloadState.NotAllowed
            }
        }
    }

    /**
     * With deferUserCheck false, a signed-out user gets AuthRequired before any settings are
     * checked; with it true, sign-in is only checked in the redownload branch.
     */
    suspend fun getAgreementDownloadState(version: Int, deferUserCheck: Boolean, offline: BibleOffline, agreements: OfflineVersionAgreements): AgreementDownloadState {
        if (!deferUserCheck) {
            val user = usersService.getCurrentUser()
            if (user == null)
                return AgreementDownloadState.AuthRequired
        }
        // The email-agreement rule applies only when a non-zero agreement version is required;
        // otherwise the platform and redownload settings decide.
        if (offline.requireEmailAgreement && (offline.agreementVersion ?: 0) != 0) {
            // Check the state of their agreement
            return getAgreementState(version, offline, agreements)
        }
        if (offline.platforms.allowed) {
            // If the version allows downloads on platforms then return Allowed
            return AgreementDownloadState.Allowed
        }
        else {
            // If allowRedownload is true, then they can download if they have agreed in the past.
            if (offline.allowRedownload) {
                if (!deferUserCheck) return getAgreementState(version, offline, agreements)
                else {
                    // With the check deferred, a signed-out user is not matched against any
                    // agreement.
                    val user = usersService.getCurrentUser()
                    if (user == null)
                        return if (offline.platforms.allowed) AgreementDownloadState.Allowed else AgreementDownloadState.NotAllowed
                    else {
                        // If they have an agreement and it is the same version or greater
                        return getAgreementState(version, offline, agreements)
                    }
                }
            }
            else {
                return AgreementDownloadState.NotAllowed
            }
        }
    }

    suspend fun getAgreements(forceRefresh: Boolean = false): OfflineVersionAgreements {
        val user = usersService.getCurrentUser() ?: return OfflineVersionAgreements()
        val now = currentTimeMillis()
        // Example: last fetch at 1,000,000 ms and now 1,200,000 ms gives 1,300,000 > 1,200,000, so
        // the cache is used; forceRefresh always skips it.
        var useCache = !forceRefresh && lastAgreementsRequest.value + lastAgreementsTimeout > now

        if(useCache) {
            // within the timeout: use the memory cache, otherwise the locally stored version
            return lastAgreementsCache.value ?: AgreementStorage.getOfflineAgreements() ?: OfflineVersionAgreements()
        }

        var cache: OfflineVersionAgreements?
        try {
            // A null response returns an empty result and leaves both caches unchanged.
            val offlineAgreements = BibleApi.getOfflineAgreements(user.id) ?: return OfflineVersionAgreements()
            AgreementStorage.setOfflineAgreements(offlineAgreements)
            // Frozen before it is published in the shared reference and returned.
            offlineAgreements.freeze()
            cache = offlineAgreements
            lastAgreementsCache.set(cache)
            // The timestamp is set only here, so a result taken from storage does not start the
            // five-minute window.
            lastAgreementsRequest.value = now
            return cache
        }
        catch(e: Exception) {
            // A forced refresh never falls back to the stored copy.
            if (forceRefresh) {
                Log.e("Bible", "Failed to refresh offline agreements", e)
                return OfflineVersionAgreements()
            }
            // get cached version if no data from server
            Log.e("Bible", "Failed to refresh offline agreements, trying to fallback to locally cached version", e)
            cache = AgreementStorage.getOfflineAgreements() ?: return OfflineVersionAgreements()
            cache.freeze()
        }

        // The stored copy goes into memory, but the request time stays old, so the next call
        // retries the server.
        lastAgreementsCache.set(cache)
        return cache
    }

    suspend fun addAgreement(version: Int, agreementVersion: Int) {
        val user = usersService.getCurrentUser() ?: return

        // Cleared before any server call, so even if a later step throws, the next getAgreements
        // fetches again.
        lastAgreementsCache.set(null)
        lastAgreementsRequest.value = 0

        BibleApi.clearOfflineAgreementsCache(user.id)

        BibleApi.addOfflineAgreement(version, agreementVersion)

        // The fresh list is saved to storage only; memory stays empty until getAgreements runs.
        val offlineAgreements = BibleApi.getOfflineAgreements(user.id)
        if (offlineAgreements == null) {
            val e = IllegalStateException("Getting offline agreements failed")
            e.freeze()
            throw e
        }
        AgreementStorage.setOfflineAgreements(offlineAgreements)
    }
}
