package landatro.red.bible.service

import red.service.ServicePropertyProvider
import red.service.ServicePropertyProviderImpl

/**
 * Accessor to the main instance of IBibleBundlesService.
 * `import landatro.red.bible.service.BibleBundleService`
 *
 * @return a ServicePropertyProvider for IBibleBundlesService.
 */
fun BibleBundleService(): ServicePropertyProvider<IBibleBundlesService> = ServicePropertyProviderImpl(IBibleBundlesService::class)
