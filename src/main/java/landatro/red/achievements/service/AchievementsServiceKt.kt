/*
 * Exposes a factory that returns a property provider resolving IAchievementsService by its class.
 */
@file:JvmName("AchievementsServiceKt")

package landatro.red.achievements.service

import red.service.ServicePropertyProvider
import red.service.ServicePropertyProviderImpl

fun AchievementsService(): ServicePropertyProvider<IAchievementsService> =
        ServicePropertyProviderImpl(IAchievementsService::class)
