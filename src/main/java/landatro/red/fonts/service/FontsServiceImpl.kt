package landatro.red.fonts.service

import red.service.ServicePropertyProvider
import red.service.ServicePropertyProviderImpl
import red.service.ServiceRegistry

/**
 * Returns a property provider for IFontsService, for use as a delegated property.
 */
fun FontsService(): ServicePropertyProvider<IFontsService> = ServicePropertyProviderImpl(IFontsService::class)
/**
 * Looks the service up in the registry at call time.
 */
fun getFontsService(): IFontsService = ServiceRegistry.get(IFontsService::class)
