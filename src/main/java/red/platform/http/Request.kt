package red.platform.http

import okhttp3.FormBody

/**
 * What RequestManager sends. body goes as given (its Content-Type comes from headers); a
 * formBuilder, when set, is sent as a form body instead. staging records the setting at build time,
 * and extra is whatever the builder was given, carried along for the executors.
 */
open class Request(
    val url: URL,
    val method: RequestMethod,
    val body: ByteArray? = null,
    val formBuilder: FormBody.Builder? = null,
    val token: IToken? = null,
    val apiVersion: String? = null,
    val headers: Map<String, List<String>> = emptyMap(),
    val staging: Boolean = RequestManager.staging,
    val followRedirects: Boolean = true,
    val extra: Any? = null
) {
    /**
     * A builder that starts from every field of this request.
     */
    fun newBuilder(): RequestBuilder = RequestBuilder(this)
}
