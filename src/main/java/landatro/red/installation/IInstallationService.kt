package landatro.red.installation

import red.service.IService

/**
 * Provides methods for performing an installation of the app with the YVP server.
 */
interface IInstallationService : IService {

    /**
     * Registers this installation with the installation api.
     */
    suspend fun install()

    /**
     * Returns the installation id
     */
    val installationId: String?
}
