/*
 * Function styled like a constructor, returning a provider keyed by the IMomentsService class.
 */
package landatro.red.moments.service

import red.service.ServicePropertyProvider
import red.service.ServicePropertyProviderImpl

fun MomentsService(): ServicePropertyProvider<IMomentsService> = ServicePropertyProviderImpl(IMomentsService::class)
