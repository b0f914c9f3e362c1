/*
 * Provides a factory that returns a ServicePropertyProvider for ILocalesService, keyed on that
 * interface's Kotlin class.
 */
@file:JvmName("LocalesServiceKt")

package landatro.red.locales.service

import red.service.ServicePropertyProvider
import red.service.ServicePropertyProviderImpl

fun LocalesService(): ServicePropertyProvider<ILocalesService> = ServicePropertyProviderImpl(ILocalesService::class)
