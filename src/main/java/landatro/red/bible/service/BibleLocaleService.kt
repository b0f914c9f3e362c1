package landatro.red.bible.service

import red.service.ServicePropertyProvider
import red.service.ServicePropertyProviderImpl

/**
 * Accessor to the main instance of IBibleLocaleService.
 * `import landatro.red.bible.service.BibleLocaleService`
 *
 * @return a ServicePropertyProvider for IBibleLocaleService.
 */
fun BibleLocaleService(): ServicePropertyProvider<IBibleLocaleService> = ServicePropertyProviderImpl(IBibleLocaleService::class)
