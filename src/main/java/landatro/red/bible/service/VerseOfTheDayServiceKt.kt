@file:JvmName("VerseOfTheDayServiceKt")

package landatro.red.bible.service

import red.service.ServicePropertyProvider
import red.service.ServicePropertyProviderImpl

/**
 * Provides VerseOfTheDayService
 *
 * @return ServicePropertyProvider<IVerseOfTheDayService> for the VerseOfTheDayService
 */
public fun VerseOfTheDayService(): ServicePropertyProvider<IVerseOfTheDayService> =
    ServicePropertyProviderImpl(IVerseOfTheDayService::class)
