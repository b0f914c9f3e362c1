/*
 * Registers this installation once with the installation API and keeps the server-issued id in
 * settings. install() holds a suspending lock, checks the stored id, and only when none exists
 * generates an id and calls register. register sends the request, saves the returned id and fires
 * InstallationEvent. Failures are logged rather than thrown, so callers cannot tell success from
 * failure, and a later install() call tries again.
 */
package landatro.red.installation

import red.platform.Log
import red.platform.newDate
import red.platform.settings.Settings
import red.platform.threads.SuspendedLock
import red.platform.threads.newLockOwner
import landatro.red.installation.api.InstallationApi
import landatro.red.installation.model.Installation
import landatro.red.security.impl.tokens.LandaTroToken

/**
 * Installation service.
 */
internal class InstallationServiceImpl : IInstallationService {

    /**
     * Serialises concurrent install() calls so two callers cannot both see no stored id and
     * register twice.
     */
    private val lock = SuspendedLock()

    override suspend fun install() {

        val owner = newLockOwner()
        try {
            lock.lock(owner)
            if (installationId == null) {
                val id = Installer.generateId()
                val token = Installer.getToken()
                register(id = id, token = token)
            } else {
                Log.d("Installer", "Already registered with installation service, skipping that step")
            }
        } finally {
            lock.unlock(owner)
        }
    }

    /**
     * Register this installation
     */
    private suspend fun register(id: String, token: String?) {
        val uniqueData = Installer.getUniqueData()
        try {
            val request = Installation(id, newDate(), uniqueData, token, LandaTroToken.clientId)
            val installationId = InstallationApi.install(request)
            if (installationId != null) {
                // Stores the id returned by the server, not the generated id that was sent in the
                // request.
                setInstallationId(installationId.id)
                InstallationEvent.fire()
            } else {
                // Thrown only to reach the catch below, so a null response is logged like any
                // other failure.
                throw IllegalStateException("Failed to register installation")
            }
        } catch (t: Throwable) {
            Log.e("Installer", "Error registering installation", t)
        }
    }

    /**
     * get the installationId value.
     */
    override val installationId: String?
        get() = Settings.redSettings.getString("installation_id")

    /**
     * sets the installation id value.
     *
     * @param id The installation id.
     */
    private fun setInstallationId(id: String?) {
        val editor = Settings.redSettings.edit()
        editor.putString("installation_id", requireNotNull(id) { "installation id cannot be null" }).commit()
    }
}
