/*
 * Supplies a provider that resolves the registered IBibleService implementation.
 */
package landatro.red.bible.service

import red.service.ServicePropertyProvider
import red.service.ServicePropertyProviderImpl

fun BibleService(): ServicePropertyProvider<IBibleService> = ServicePropertyProviderImpl(IBibleService::class)
