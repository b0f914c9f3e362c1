/*
 * On each user change, sets the analytics user id at once (null when no user) and then, in a
 * coroutine, sets the analytics installation id.
 */
package landatro.red.analytics

import red.tasks.CoroutineDispatchers
import landatro.red.installation.IInstallationService
import landatro.red.installation.InstallationService
import landatro.red.security.User
import landatro.red.security.UserListener

class AnalyticsUserIdListener : UserListener {
    private val service: IInstallationService by InstallationService()

    override fun onUserChanged(user: User?, error: Throwable?, isInitialCall: Boolean) {
        setAnalyticsUserId(user?.id)
        CoroutineDispatchers.launch {
            // Installs first when no id exists yet; the id can still be null after that, in which
            // case nothing is set.
            val installationId = service.installationId ?: run { service.install(); service.installationId }
            if (installationId != null) {
                setAnalyticsInstallationId(installationId)
            }
        }
    }

}
