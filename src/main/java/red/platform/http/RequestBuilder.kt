package red.platform.http

/**
 * Builds a Request. A builder made by Request.newBuilder keeps the request it came from as
 * source, so a file upload can still be told apart while its headers are added.
 */
class RequestBuilder() {
    internal var source: Request? = null
        private set
    private var url: URL? = null
    private var method: RequestMethod = RequestMethods.GET
    private var body: ByteArray? = null
    internal var tokenValue: IToken? = null
        private set
    private var apiVersion: String? = null
    private val headers = LinkedHashMap<String, List<String>>()

    internal constructor(request: Request) : this() {
        source = request
        url = request.url
        method = request.method
        body = request.body
        tokenValue = request.token
        apiVersion = request.apiVersion
        headers.putAll(request.headers)
    }

    fun url(url: URL) {
        this.url = url
    }

    fun method(method: RequestMethod) {
        this.method = method
    }

    /**
     * Sets the header, replacing any value it had.
     */
    fun header(name: String, value: String) {
        headers[name] = listOf(value)
    }

    /**
     * The header's first value, or null when it is not set.
     */
    fun header(name: String): String? = headers[name]?.firstOrNull()

    fun body(body: ByteArray) {
        this.body = body
    }

    fun token(token: IToken?) {
        tokenValue = token
    }

    fun apiVersion(version: String) {
        apiVersion = version
    }

    /**
     * Throws when no url was given. The form body, redirect choice and staging flag of a source
     * request are kept.
     */
    fun build(extra: Any? = null): Request {
        val source = source
        return Request(
            url = requireNotNull(url) { "A request needs a url" },
            method = method,
            body = body,
            formBuilder = source?.formBuilder,
            token = tokenValue,
            apiVersion = apiVersion,
            headers = LinkedHashMap(headers),
            staging = source?.staging ?: RequestManager.staging,
            followRedirects = source?.followRedirects ?: true,
            extra = extra
        )
    }
}
