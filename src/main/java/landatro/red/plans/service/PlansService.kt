/*
 * Exposes a property provider that resolves the registered IPlansService implementation.
 */
package landatro.red.plans.service

import red.service.ServicePropertyProvider
import red.service.ServicePropertyProviderImpl

fun PlansService(): ServicePropertyProvider<IPlansService> = ServicePropertyProviderImpl(IPlansService::class)
