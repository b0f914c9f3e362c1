/*
 * Supplies a delegate provider that resolves the IBafkService implementation for `by` properties.
 */
package landatro.red.bafk.service

import red.service.ServicePropertyProvider
import red.service.ServicePropertyProviderImpl

fun BafkService(): ServicePropertyProvider<IBafkService> = ServicePropertyProviderImpl(IBafkService::class)
