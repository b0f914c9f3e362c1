/*
 * Creates a provider that resolves the installation service, so callers can use Kotlin's by
 * delegation.
 */
package landatro.red.installation

import red.service.ServicePropertyProvider
import red.service.ServicePropertyProviderImpl

fun InstallationService(): ServicePropertyProvider<IInstallationService> =
    ServicePropertyProviderImpl(IInstallationService::class)
