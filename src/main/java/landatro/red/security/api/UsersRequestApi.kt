// UsersRequestApi: the GET and POST helpers of the users API, on top of AbstractApi.execute
package landatro.red.security.api

import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer
import red.platform.http.ContentType
import red.platform.http.ContentTypes
import red.platform.http.DefaultSerializer
import red.platform.http.FormatType
import red.platform.http.IToken
import red.platform.http.RequestMethods
import landatro.red.api.AbstractApi
import landatro.red.api.ApiDefaults

abstract class UsersRequestApi(defaults: ApiDefaults) : AbstractApi(defaults) {

    /**
     * GET [path] with the [query] string, as the user of [context] (the current user's token when
     * null, and none when no one is logged in); T is the answer's type. The answers are cached as
     * their headers allow.
     */
    @Suppress("UNUSED_PARAMETER")
    protected suspend inline fun <reified T, C> GET(path: String, query: String? = null, context: IToken? = null,
                                                    useCache: Boolean = false): T =
            get(path, query, context, responseSerializer<T>())

    /**
     * POST [body] to [path]: a String or ByteArray body is sent as it is, any other body as JSON;
     * T is the answer's type, C the type of the token that [context] gives (the current user's token
     * when null, and none when no one is logged in).
     */
    protected suspend inline fun <reified T, reified B, C : IToken> POST(path: String, body: B?, requestContentType: ContentType? = null,
                                                                          responseContentType: ContentType? = null, context: C? = null,
                                                                          queryString: String? = null): T =
            post(path, body?.let { toBody(it, serializer<B>()) }, requestContentType, responseContentType, context, queryString,
                    responseSerializer<T>())

    /**
     * A Unit answer passes null instead of a serializer, so execute receives none for it.
     */
    @PublishedApi
    internal inline fun <reified T> responseSerializer(): KSerializer<T>? =
            if (T::class == Unit::class) null else serializer<T>()

    /**
     * A String goes out as its UTF-8 bytes and a ByteArray unchanged. strategy is used only for
     * other types. Example: "a=b" is sent as three bytes.
     */
    @PublishedApi
    internal fun <B> toBody(body: B, strategy: KSerializer<B>): ByteArray = when (body) {
        is String -> body.encodeToByteArray()
        is ByteArray -> body
        else -> DefaultSerializer.serialize(FormatType.JSON, strategy, body)
    }

    /**
     * A GET never sends a body.
     */
    @PublishedApi
    internal suspend fun <T> get(path: String, query: String?, context: IToken?, strategy: KSerializer<T>?): T =
            execute(path = path, query = query, method = RequestMethods.GET, responseSerializer = strategy,
                    requestBodyData = null, token = context, authOptional = true)

    /**
     * A null requestContentType falls back to JSON, even for a String or ByteArray body. A null
     * responseContentType is passed on as it is.
     */
    @PublishedApi
    internal suspend fun <T> post(path: String, body: ByteArray?, requestContentType: ContentType?, responseContentType: ContentType?,
                                  context: IToken?, queryString: String?, strategy: KSerializer<T>?): T =
            execute(path = path, query = queryString, method = RequestMethods.POST,
                    requestType = requestContentType ?: ContentTypes.JSON, responseType = responseContentType,
                    responseSerializer = strategy, requestBodyData = body, token = context, authOptional = true)
}
