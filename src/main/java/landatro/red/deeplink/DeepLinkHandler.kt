// A handler that DeepLinks tries for a link, in ascending weight, once it is configured.
package landatro.red.deeplink

import red.platform.http.URL

interface DeepLinkHandler {
    /**
     * Lower weights are tried first. AbstractDeepLinkHandler defaults to 0.
     */
    val weight: Int
    val isConfigured: Boolean

    /**
     * @return true if this handler handled the link.
     */
    suspend fun onDeepLink(context: DeepLinkContext, url: URL): Boolean
}
