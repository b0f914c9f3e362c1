// Told by DeepLinks when any handler has handled a link, with the link as it came in.
package landatro.red.deeplink

import red.platform.http.URL

interface DeepLinkHandledListener {
    /**
     * Receives the same context that came with the link, for example the screen that opened it.
     */
    fun onHandled(context: DeepLinkContext, url: URL)
}
