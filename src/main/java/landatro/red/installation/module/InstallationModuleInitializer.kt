package landatro.red.installation.module

import red.platform.http.RequestManager
import red.tasks.CoroutineDispatchers
import landatro.red.installation.IInstallationService
import landatro.red.installation.InstallationHeader
import landatro.red.installation.InstallationService

/**
 * Provides configuration and initialization for this module.
 *
 * - Registration of the installation request header
 * - Request Installation from API
 */
internal class InstallationModuleInitializer {
    /**
     * The service is obtained through property delegation, so this initializer never constructs
     * its own instance.
     */
    private val service: IInstallationService by InstallationService()
    fun initialize() {
        RequestManager.register(InstallationHeader())
        // The install request runs on a coroutine, so initialize returns before the API responds;
        // the header is registered first.
        CoroutineDispatchers.launch {
            // Obtain Installation from API
            service.install()
        }
    }
}
