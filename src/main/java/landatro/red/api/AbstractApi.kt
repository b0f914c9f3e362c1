/*
 * Turns a path, optional host prefix, version and query into an HTTP request, filling gaps from
 * the ApiDefaults given to the constructor, and returns the response body decoded with a
 * caller-supplied deserializer. The public-facing execute overloads narrow down in steps: the GET
 * forms pass a null body to the body form, while the body form and the raw-bytes form each build a
 * Request and hand it to the private execute. That private execute adds an actual token from the
 * users service when none was passed and auth is on, runs the request through the swappable
 * requestExecutor, and decodes the result. The executor is per instance, but the URL resolver sits
 * in the companion and is shared by every instance and by clearCache. The top-level applyToken
 * adds a token only to requests whose URL passes isLandaTro.
 */
package landatro.red.api

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import red.platform.Log
import red.platform.http.ContentType
import red.platform.http.ContentTypes
import red.platform.http.FormatType
import red.platform.http.IToken
import red.platform.http.Request
import red.platform.http.RequestBuilder
import red.platform.http.RequestException
import red.platform.http.RequestManager
import red.platform.http.RequestMethod
import red.platform.http.RequestMethods
import red.platform.http.Response
import red.platform.http.Serializer
import red.platform.http.URL
import red.platform.http.isLandaTro
import red.platform.threads.AtomicReference
import red.platform.threads.freeze
import red.platform.threads.newLockOwner
import red.platform.threads.set
import red.platform.threads.setAssertTrue
import red.tasks.Dispatcher
import red.tasks.Dispatchers
import landatro.red.security.TokenType
import landatro.red.security.service.IUsersService
import landatro.red.security.service.UsersService
import landatro.red.security.service.UsersServiceImpl
import landatro.red.security.service.usersService

/**
 * Subclasses call the protected execute overloads; host, version, content types and serializer
 * fall back to the values in defaults whenever a caller passes null.
 */
abstract class AbstractApi(private val defaults: ApiDefaults) {
    /**
     * Starts as defaultRequestExecutor, and resetRequestExecutor can restore it; the
     * AtomicReference keeps reads and replacements on one shared reference.
     */
    private val _requestExecutor =
        AtomicReference<suspend (Request, Any?) -> Response>(::defaultRequestExecutor.freeze())

    init {
        defaults.freeze()
    }

    /**
     * The private execute casts this to UsersServiceImpl to reach its tokenManager, so any other
     * IUsersService implementation fails with a ClassCastException on the first token lookup.
     */
    private val usersService: IUsersService by UsersService()

    var requestExecutor: suspend (Request, Any?) -> Response
        get() = _requestExecutor.value
        set(value) {
            // The setter freezes each new executor before storing it, so every lambda held here
            // has passed through freeze.
            _requestExecutor.set(value.freeze())
        }

    /**
     * Runs [executor] first and falls back to the previous executor when it returns null.
     */
    fun addOptionalRequestExecutor(executor: suspend (Request, Any?) -> Response?) {
        executor.freeze()
        // The current executor is captured before it is replaced, so the wrappers nest: adding A
        // and then B runs B first, then A if B gives null, then the default if A also gives null.
        val originalRequestExecutor = requestExecutor
        requestExecutor = { request, extra ->
            executor(request, extra) ?: originalRequestExecutor(request, extra)
        }
    }

    /**
     * Drops every executor added through addOptionalRequestExecutor, because the chain exists only
     * inside the stored lambda.
     */
    fun resetRequestExecutor() {
        requestExecutor = ::defaultRequestExecutor
    }

    protected fun <T> toBytes(
        serializer: Serializer,
        strategy: SerializationStrategy<T>,
        data: T,
        contentType: ContentType
    ): ByteArray {
        // The match compares only the contentType string, so JSON maps to FormatType.JSON, PROTO
        // maps to FormatType.PROTOBUF, and any other value throws before anything is serialized.
        val type = when (contentType.contentType) {
            ContentTypes.JSON.contentType -> FormatType.JSON
            ContentTypes.PROTO.contentType -> FormatType.PROTOBUF
            else -> throw IllegalArgumentException("Unsupported content type: ${contentType.contentType}")
        }
        return serializer.serialize(type, strategy, data)
    }

    protected open fun toURL(
        path: String,
        hostPrefix: String,
        host: String,
        version: String,
        query: String?
    ): URL = urlResolver.resolveURL(
        "https://$host/$version$path${if (query == null) "" else "?$query"}"
    )

    /**
     * Builds the URL the same way execute does, so the cache entry for identical path, host,
     * version and query arguments is the one that gets cleared.
     */
    suspend fun clearCache(
        path: String,
        host: String? = null,
        version: String? = null,
        query: String? = null
    ) {
        val hostPrefix: String = host ?: defaults.host
        val versionToUse: String = version ?: defaults.version
        // The full host is the prefix plus whatever suffix the shared resolver returns for that
        // prefix.
        val hostSuffix = urlResolver.resolveSuffix(hostPrefix)
        val actualHost = hostPrefix + hostSuffix
        RequestManager.clearCache(toURL(path, hostPrefix, actualHost, versionToUse, query), false)
    }

    /**
     * For GET requests.
     *
     * @param path API path, e.g. "/verses"
     * @param host Host prefix, e.g. "www"
     * @param version API version, e.g. "v2"
     * @param query Query string, e.g. "select=begin_mark.text&limit=20"
     * @param method HTTP method, e.g. "GET"
     * @param requestType No request type is required for GET's
     * @param responseType Response content type
     * @return The response body represented by the [inType] type
     */
    protected suspend fun <T> execute(
        path: String,
        host: String? = null,
        version: String? = null,
        query: String? = null,
        method: RequestMethod = RequestMethods.GET,
        requestType: ContentType? = null,
        responseType: ContentType? = null,
        inType: KSerializer<T>? = null,
        token: IToken? = null,
        auth: Boolean = true,
        authOptional: Boolean = false
    ): T {
        // Forwards with extra set to null; configureRequest takes its default of null in the next
        // overload.
        return execute(
            path,
            host,
            version,
            query,
            method,
            requestType,
            responseType,
            inType,
            token,
            auth,
            authOptional,
            null
        )
    }

    /**
     * For GET requests.
     *
     * @param path API path, e.g. "/verses"
     * @param host Host prefix, e.g. "www"
     * @param version API version, e.g. "v2"
     * @param query Query string, e.g. "select=begin_mark.text&limit=20"
     * @param method HTTP method, e.g. "GET"
     * @param requestType No request type is required for GET's
     * @param responseType Response content type
     * @return The response body represented by the [inType] type
     */
    protected suspend fun <T> execute(
        path: String,
        host: String? = null,
        version: String? = null,
        query: String? = null,
        method: RequestMethod = RequestMethods.GET,
        requestType: ContentType? = null,
        responseType: ContentType? = null,
        inType: KSerializer<T>? = null,
        token: IToken? = null,
        auth: Boolean = true,
        authOptional: Boolean = false,
        extra: Any? = null,
        configureRequest: ((Response) -> Response)? = null
    ): T {
        // Pins B to Int so the call resolves to the body overload, with outBody, outType and
        // serializer all null, so no body or Content-Type is sent.
        return execute<T, Int>(
            path,
            host,
            version,
            query,
            method,
            requestType,
            responseType,
            inType,
            null,
            null,
            token,
            auth,
            authOptional,
            null,
            extra,
            configureRequest
        )
    }

    /**
     * For requests with an optional body, without extra request data.
     */
    protected suspend fun <T, B> execute(
        path: String,
        host: String? = null,
        version: String? = null,
        query: String? = null,
        method: RequestMethod = RequestMethods.GET,
        requestType: ContentType? = null,
        responseType: ContentType? = null,
        inType: DeserializationStrategy<T>? = null,
        outBody: B? = null,
        outType: SerializationStrategy<B>? = null,
        token: IToken? = null,
        auth: Boolean = true,
        authOptional: Boolean = false,
        serializer: Serializer? = null
    ): T {
        // Forwards with extra set to null; since inType is a DeserializationStrategy rather than a
        // KSerializer, this resolves to the body overload and not the raw-bytes one.
        return execute(
            path,
            host,
            version,
            query,
            method,
            requestType,
            responseType,
            inType,
            outBody,
            outType,
            token,
            auth,
            authOptional,
            serializer,
            null
        )
    }

    /**
     * For requests with an already serialized body.
     */
    protected suspend fun <T> execute(
        path: String,
        host: String? = null,
        version: String? = null,
        query: String? = null,
        method: RequestMethod = RequestMethods.GET,
        requestType: ContentType? = null,
        responseType: ContentType? = null,
        responseSerializer: KSerializer<T>? = null,
        requestBodyData: ByteArray? = null,
        token: IToken? = null,
        auth: Boolean = true,
        authOptional: Boolean = false,
        dispatcher: Dispatcher = Dispatchers.defaultDispatcher,
        serializer: Serializer? = null,
        extra: Any? = null,
        configureRequest: ((Response) -> Response)? = null
    ): T {
        val hostPrefix: String = host ?: defaults.host
        val versionToUse: String = version ?: defaults.version
        val hostSuffix = urlResolver.resolveSuffix(hostPrefix)
        val actualHost = hostPrefix + hostSuffix

        // Both types fall back to the defaults. Accept is always sent, while Content-Type is only
        // set below when a body is present.
        val outRequestType = requestType ?: defaults.contentType
        val inResponseType = responseType ?: defaults.accept
        val request = RequestBuilder().apply {
            method(method)
            url(toURL(path, hostPrefix, actualHost, versionToUse, query))
            apiVersion(versionToUse)
            header("Accept", inResponseType.contentType)
            // The bytes are sent unchanged, so nothing checks here that they match the
            // Content-Type being declared.
            if (requestBodyData != null) {
                header("Content-Type", outRequestType.contentType)
                body(requestBodyData)
            }
            if (token != null) {
                token(token)
            }
        }.build(extra)

        // The serializer handed on is only used to decode the response, because the request body
        // is already bytes.
        return execute(
            request,
            token,
            serializer ?: defaults.serializer,
            responseSerializer,
            auth,
            authOptional,
            extra,
            configureRequest
        )
    }

    /**
     * For requests with an optional body.
     *
     * @param inType Deserializer for the response body
     * @param outBody Request body, serialized with [outType] in the [requestType] format
     * @param outType Serializer for the [outBody], required when [outBody] is given
     * @param serializer Serializer to use, defaults to the one of the [ApiDefaults]
     * @return The response body represented by the [inType] type
     */
    protected suspend fun <T, B> execute(
        path: String,
        host: String? = null,
        version: String? = null,
        query: String? = null,
        method: RequestMethod = RequestMethods.GET,
        requestType: ContentType? = null,
        responseType: ContentType? = null,
        inType: DeserializationStrategy<T>? = null,
        outBody: B? = null,
        outType: SerializationStrategy<B>? = null,
        token: IToken? = null,
        auth: Boolean = true,
        authOptional: Boolean = false,
        serializer: Serializer? = null,
        extra: Any? = null,
        configureRequest: ((Response) -> Response)? = null
    ): T {
        val hostPrefix: String = host ?: defaults.host
        val versionToUse: String = version ?: defaults.version
        val hostSuffix = urlResolver.resolveSuffix(hostPrefix)
        val actualHost = hostPrefix + hostSuffix

        val outRequestType = requestType ?: defaults.contentType
        val inResponseType = responseType ?: defaults.accept

        val request = RequestBuilder().apply {
            method(method)
            url(toURL(path, hostPrefix, actualHost, versionToUse, query))
            apiVersion(versionToUse)
            header("Accept", inResponseType.contentType)
            // A null outBody means no body, even when outType is given; a non-null outBody without
            // outType throws before any request is built.
            if (outBody != null) {
                if (outType == null)
                    throw IllegalArgumentException("Body serializer is required!")
                header("Content-Type", outRequestType.contentType)
                // Serializes in the request content type, so a body sent with a requestType other
                // than JSON or PROTO makes toBytes throw.
                body(toBytes(serializer ?: defaults.serializer, outType, outBody, outRequestType))
            }
            if (token != null) {
                token(token)
            }
        }.build(extra)

        return execute(
            request,
            token,
            serializer ?: defaults.serializer,
            inType,
            auth,
            authOptional,
            extra,
            configureRequest
        )
    }

    private suspend fun <T> execute(
        request: Request,
        token: IToken?,
        serializer: Serializer?,
        inType: DeserializationStrategy<T>?,
        auth: Boolean,
        authOptional: Boolean,
        extra: Any?,
        configureRequest: ((Response) -> Response)?
    ): T {
        // A token is fetched only when the caller passed none and auth is true. With an explicit
        // token, or with auth false, the request runs exactly as built.
        val requestToRun = if (token == null && auth) {
            Log.d("AbstractApi", "Token is missing & auth is allowed, trying to get actual token");
            // With authOptional set, any exception from getToken is logged and treated as no
            // token; without it, the exception propagates to the caller.
            val tokenToUse = if( authOptional ) {
                try {
                    (usersService as UsersServiceImpl).tokenManager.getToken(TokenType.Actual, newLockOwner())
                } catch (e: Exception) {
                    Log.e("AbstractApi", "We failed to get a token, but auth is optional so we're going" +
                        " to ignore the failure", e)
                    null
                }
            } else {
                (usersService as UsersServiceImpl).tokenManager.getToken(TokenType.Actual, newLockOwner())
            }

            Log.d("AbstractApi", "Getting token is done :: ${tokenToUse?.tokenClass?.name ?: "no token"}")

            // When no token is available, an optional-auth request goes out without one, and a
            // required one fails with a 401 RequestException carrying the token.required and
            // no_token entries.
            if ( tokenToUse == null ) {
                if( authOptional ) {
                    request
                } else {
                    throw RequestException(
                        "Token is required, but not available",
                        401,
                        null,
                        mapOf(
                            "token.required" to "token.required",
                            "no_token" to "no_token"
                        )
                    )
                }
            } else {
                // Rebuilds the request with the fetched token, passing extra to build again as the
                // first build did.
                request.newBuilder().apply {
                    token(tokenToUse)
                }.build(extra)
            }
        } else {
            request
        }
        // configureRequest can rewrite the response before it is decoded; when it is null, the
        // identity lambda leaves the response unchanged.
        val finalResponse = requestExecutor(requestToRun, extra).let(configureRequest ?: { it })
        return finalResponse.toObject(serializer, inType)
    }

    companion object {
        /**
         * Held in the companion, so replacing urlResolver changes URL building and suffix lookup
         * for every AbstractApi instance at once.
         */
        private val _urlResolver = AtomicReference<ApiUrlResolver>(ApiUrlResolverImpl().freeze()).freeze()
        var urlResolver: ApiUrlResolver
            get() = _urlResolver.value
            set(value) {
                _urlResolver.setAssertTrue(value)
            }
    }
}

/**
 * Passes the extra value straight to RequestManager.execute as its body argument.
 */
internal suspend fun defaultRequestExecutor(request: Request, body: Any?): Response {
    return RequestManager.execute(request, body)
}

/**
 * Only requests whose URL passes isLandaTro get a token; any other URL comes back unchanged, so
 * no token leaves for other hosts.
 */
suspend fun applyToken(request: Request, body: Any? = null): Request {
    if (!request.url.isLandaTro()) return request
    val builder = request.newBuilder()
    // Uses the top-level usersService, because this function has no AbstractApi receiver, and it
    // applies the result of getToken without checking it for null.
    builder.token((usersService as UsersServiceImpl).tokenManager.getToken(TokenType.Actual, newLockOwner()))
    // Builds the copy with the given body, and the request passed in is left as it was.
    return builder.build(body)
}
