/*
 * Looks up the IBlueService implementation from ServiceRegistry, either on each property read or
 * through a delegate provider.
 */
package landatro.red.blue.service

import red.service.ServicePropertyProvider
import red.service.ServicePropertyProviderImpl
import red.service.ServiceRegistry

val blueService: IBlueService
    get() = ServiceRegistry[IBlueService::class]

fun BlueService(): ServicePropertyProvider<IBlueService> = ServicePropertyProviderImpl(IBlueService::class)
