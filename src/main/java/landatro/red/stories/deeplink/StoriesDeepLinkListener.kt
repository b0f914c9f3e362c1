/*
 * Callbacks the stories deep link handler calls; each return value becomes the handler's result.
 */
package landatro.red.stories.deeplink

import landatro.red.deeplink.DeepLinkContext

interface StoriesDeepLinkListener {

    fun onCurrentStory(context: DeepLinkContext, cohort: String?): Boolean

    fun onStory(context: DeepLinkContext, id: Int): Boolean

}
