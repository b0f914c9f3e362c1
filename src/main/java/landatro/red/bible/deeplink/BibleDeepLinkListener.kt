/*
 * Callbacks that receive the values the Bible deep-link routes parse. Each returns the Boolean
 * that the route reports as its own result.
 */
package landatro.red.bible.deeplink

import landatro.red.deeplink.DeepLinkContext

public interface BibleDeepLinkListener {
    public fun onBible(context: DeepLinkContext, usfm: String?, versionId: Int?, reference: String?): Boolean
    public fun onBibleReference(context: DeepLinkContext, versionId: Int, reference: String): Boolean
    public fun onBibleReferenceUsfmOnly(context: DeepLinkContext, usfm: String, reference: String?): Boolean
}
