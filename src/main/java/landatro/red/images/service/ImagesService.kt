/*
 * Gives two ways to reach the images service: a direct registry lookup and a provider for property
 * delegation.
 */
package landatro.red.images.service

import red.service.ServicePropertyProvider
import red.service.ServicePropertyProviderImpl
import red.service.ServiceRegistry

fun getImagesService(): IImagesService = ServiceRegistry.get(IImagesService::class)

fun ImagesService(): ServicePropertyProvider<IImagesService> = ServicePropertyProviderImpl(IImagesService::class)
