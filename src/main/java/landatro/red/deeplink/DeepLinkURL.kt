// Parses the text of a link (such as a redirect Location) into a URL, or null when it is not one.
package landatro.red.deeplink

import red.platform.http.URL
import red.platform.http.newURL as parseURL

object DeepLinkURL {
    /**
     * Any Exception from parsing becomes null. Throwables that are not Exceptions still propagate.
     */
    fun newURL(url: String): URL? = try {
        parseURL(url)
    } catch (e: Exception) {
        null
    }
}
