/*
 * Fetches versification data over HTTP GET and decodes each response body through
 * VersificationApiSerializer. Each call builds a Request from a base path plus the caller's path,
 * runs it, and decodes the body into a typed map. A call returns null only when the response has
 * no body; decoding errors are thrown to the caller.
 */
package landatro.red.versification.api

import red.platform.http.Request
import red.platform.http.RequestManager
import red.platform.http.RequestMethods
import red.platform.http.newURL
import landatro.red.versification.model.VersificationChapterData
import landatro.red.versification.model.VersificationVerseData

public object VersificationApi {
    public const val BASE_URL: String = "https://versification-data.example/vrs/v1/"

    /**
     * Verse and chapter mappings are fetched from under this subfolder, while the
     * version-to-scheme map is fetched from directly under BASE_URL. For a path "p" the request
     * goes to BASE_URL + "mappings/p".
     */
    private const val MAPPINGS_PATH: String = BASE_URL + "mappings/"

    public suspend fun getVersionToSchemeIdMapping(path: String): Map<Int, Int>? {
        val request = Request(
            url = newURL(BASE_URL + path),
            method = RequestMethods.GET
        )
        val response = RequestManager.execute(request, null)
        // The safe call skips decoding when the body is null, so the method returns null instead
        // of an empty map.
        return with(VersificationApiSerializer) { response.body?.toVersionToSchemeIdMap() }
    }

    public suspend fun getVerseMapping(path: String): Map<String, Map<String, List<VersificationVerseData>>>? {
        val request = Request(
            url = newURL(MAPPINGS_PATH + path),
            method = RequestMethods.GET
        )
        val response = RequestManager.execute(request, null)
        return with(VersificationApiSerializer) { response.body?.toVersificationVerseMap() }
    }

    public suspend fun getChapterMapping(path: String): Map<String, Map<String, VersificationChapterData>>? {
        val request = Request(
            url = newURL(MAPPINGS_PATH + path),
            method = RequestMethods.GET
        )
        val response = RequestManager.execute(request, null)
        return with(VersificationApiSerializer) { response.body?.toVersificationChapterMap() }
    }
}
