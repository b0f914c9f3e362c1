/*
 * Exposes IUsersService in two ways: a property provider built for its class, or a direct lookup
 * in ServiceRegistry.
 */
package landatro.red.security.service

import red.service.ServicePropertyProvider
import red.service.ServicePropertyProviderImpl
import red.service.ServiceRegistry

fun UsersService(): ServicePropertyProvider<IUsersService> {
    return ServicePropertyProviderImpl(IUsersService::class)
}

fun getUsersService(): IUsersService {
    return ServiceRegistry[IUsersService::class]
}
