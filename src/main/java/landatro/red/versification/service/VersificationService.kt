/*
 * Factory returning a property provider that resolves IVersificationService, used through
 * by-delegation.
 */
package landatro.red.versification.service

import red.service.ServicePropertyProvider
import red.service.ServicePropertyProviderImpl

fun VersificationService(): ServicePropertyProvider<IVersificationService> =
    ServicePropertyProviderImpl(IVersificationService::class)
