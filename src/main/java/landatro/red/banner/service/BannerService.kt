package landatro.red.banner.service

import red.service.ServicePropertyProvider
import red.service.ServicePropertyProviderImpl
import red.service.ServiceRegistry

/** Returns the active banner service implementation from the service registry. */
public val bannerService: IBannerService
    get() = ServiceRegistry[IBannerService::class]

/** Provides a delegate that resolves the active banner service implementation. */
public fun BannerService(

): ServicePropertyProvider<IBannerService> =
    ServicePropertyProviderImpl(IBannerService::class)
