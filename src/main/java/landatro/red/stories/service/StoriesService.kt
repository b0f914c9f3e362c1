/*
 * Builds a ServicePropertyProvider keyed by the IStoriesService class.
 */
package landatro.red.stories.service

import red.service.ServicePropertyProvider
import red.service.ServicePropertyProviderImpl

fun StoriesService(): ServicePropertyProvider<IStoriesService> = ServicePropertyProviderImpl(IStoriesService::class)
