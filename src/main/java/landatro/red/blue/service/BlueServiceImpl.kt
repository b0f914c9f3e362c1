package landatro.red.blue.service

import kotlinx.coroutines.delay
import red.platform.Log
import red.platform.now
import red.platform.settings.Settings
import red.platform.threads.AtomicReference
import red.platform.threads.SuspendLockOwner
import red.platform.threads.newLockOwner
import red.platform.threads.set
import red.platform.toMillis
import red.platform.urlEncode
import landatro.red.blue.BlueFeatureStateListener
import landatro.red.blue.api.BlueApi
import landatro.red.blue.api.model.state.DeviceState
import landatro.red.blue.api.model.state.FeatureState
import landatro.red.blue.state.EnrollmentManager
import landatro.red.blue.state.StateManager
import landatro.red.installation.IInstallationService
import landatro.red.installation.InstallationService

open class BlueServiceImpl : IBlueService {

    protected open val enrollmentManager = EnrollmentManager()
    private val lastUpdatedTime = AtomicReference(0L)
    override val lastUpdated: Long get() = lastUpdatedTime.value

    override fun addStateListener(listener: BlueFeatureStateListener) {
        StateManager.addListener(listener)
    }

    /**
     * Remove a BlueFeatureStateListener that was previously added with {@see addStateListener}.
     */
    override fun removeStateListener(listener: BlueFeatureStateListener) {
        StateManager.removeListener(listener)
    }

    /**
     * Returns true if the user is enrolled in the test, or false.
     */
    override fun isEnrolled(featureId: String): Boolean {
        return enrollmentManager.isEnrolled(featureId)
    }

    /**
     * Returns the assigned state for the specified feature (test).
     */
    override fun getState(featureId: String): FeatureState? {
        return StateManager.getState(featureId)
    }

    /**
     * An empty stored string yields an empty list rather than a list holding one empty id.
     */
    internal fun getPendingIds(): MutableList<String> = Settings.redSettings.getString(KEY_PENDING_STATES)
        ?.takeIf { it.isNotEmpty() }
        ?.split(",")
        ?.toMutableList() ?: mutableListOf()

    private fun savePending(stateIds: List<String>) {
        // Converting to a set removes duplicates, so adding an already pending id keeps a single
        // entry.
        Settings.redSettings.edit().putString(KEY_PENDING_STATES, stateIds.toSet().joinToString(",")).commit()
    }

    override suspend fun setState(state: FeatureState) {
        // A fresh owner per call; the same owner is passed into syncStates so its nested lock is
        // taken by the same holder.
        val owner = newLockOwner()
        val lock = enrollmentManager.lock
        try {
            lock.lock(owner)
            StateManager.setState(state)
            val states = getPendingIds()
            states.add(state.featureId)
            savePending(states)
            // syncStates takes the same lock again with the same owner.
            syncStates(owner)
        } finally {
            lock.unlock(owner)
        }
    }

    private suspend fun syncStates(lockOwner: SuspendLockOwner) {
        val lock = enrollmentManager.lock
        try {
            lock.lock(lockOwner)
            // With no installation id nothing is sent and the pending list is left untouched for a
            // later sync; the finally block still releases the lock.
            val installationId = installationService.installationId ?: return
            val pendingStateIds = getPendingIds()
            // Iterates over a copy because entries are removed from pendingStateIds inside the
            // loop.
            pendingStateIds.toList().forEach { stateId ->
                try {
                    val state = StateManager.getState(stateId)
                    if (state != null) {
                        setFeatureState(installationId, state)
                    }
                    // An id whose state is no longer stored is dropped too, so it is not retried
                    // forever; a failed send skips this line and stays pending.
                    pendingStateIds.remove(stateId)
                } catch (e: Exception) {
                    Log.e("BlueService", "Failed to set feature state", e)
                }
            }
            // Writes back only the ids that failed, so they are retried on the next setState or
            // update.
            savePending(pendingStateIds)
        } finally {
            lock.unlock(lockOwner)
        }
    }

    /**
     * Waits until update() has completed at least once, polling up to 100 times.
     */
    override suspend fun waitUntilUpdated() {
        // 100 polls of 100 ms gives a wait of roughly ten seconds before failing.
        var maxCount = 100
        while (lastUpdated == 0L && maxCount > 0) {
            delay(100)
            maxCount--
        }
        // Rechecks lastUpdated so an update finishing during the final delay does not raise an
        // error.
        if (maxCount == 0 && lastUpdated == 0L) {
            error("Failed to update")
        }
    }

    /**
     * Returns a list of the features that the current user is eligible to enroll in.
     */
    override fun getAvailableFeatures(): List<String> {
        return enrollmentManager.availableEnrollmentFeatures
    }

    private val installationService: IInstallationService by InstallationService()

    protected open suspend fun setFeatureState(key: String, state: FeatureState): FeatureState {
        return BlueApi.setFeatureState(key.urlEncode(), state.featureId, state)
    }

    protected open suspend fun getDeviceState(key: String): DeviceState? {
        return BlueApi.getDeviceState(key.urlEncode())
    }

    /**
     * Synchronizes state with BlueApi.
     * Pending feature states are sent first. If there are available features, enrollment runs
     * and the resulting states are passed to the listeners. When enrollment yields no states,
     * the device state is fetched from the server and any differing feature states are applied.
     */
    override suspend fun update() {
        // Pending states are sent before enrollment so that locally set states reach the server
        // even when there are no available features.
        syncStates(newLockOwner())
        try {
            if (enrollmentManager.availableEnrollmentFeatures.isEmpty()) {
                return
            }

            try {
                val result = enrollmentManager.enroll()
                result.forEach { state ->
                    StateManager.setState(state)
                }
                // Enrollment results take priority; the server device state is only consulted when
                // enrollment produced nothing.
                if (result.isNotEmpty()) {
                    return
                }

                // No new states from enrollment, so compare with the state the server has.
                val installationId = installationService.installationId ?: return
                val deviceState: DeviceState? = try {
                    getDeviceState(installationId)
                } catch (e: NullPointerException) {
                    Log.w("Blue", "No device state from server")
                    null
                }

                deviceState?.features?.forEach { deviceFeatureState ->
                    val existingState = getState(deviceFeatureState.featureId)
                    // Only differing states are applied, so listeners are not notified for
                    // unchanged features.
                    if (existingState != deviceFeatureState) {
                        StateManager.setState(deviceFeatureState)
                    }
                }
            } catch (e: Exception) {
                Log.w("Blue", "Failed to get latest device state", e)
            }
        } finally {
            // Set in finally so waitUntilUpdated stops waiting even when update returns early or
            // fails.
            lastUpdatedTime.set(now().toMillis())
        }
    }

    override suspend fun clearState() {
        val availableFeatures = enrollmentManager.availableEnrollmentFeatures
        StateManager.clearState(availableFeatures, installationService.installationId)
    }

    override suspend fun clearEnrollment() {
        enrollmentManager.clearEnrollment(installationService.installationId)
        // Enrollment is cleared first, then the stored states for the available features.
        clearState()
    }

    private companion object {
        private const val KEY_PENDING_STATES = "blue.pending.states"
    }
}
