package red.platform.http

import kotlinx.serialization.DeserializationStrategy

/**
 * An answer as received: every code comes back here, so callers check code themselves or call
 * throwIfNeeded or toObject. Header names are lower case.
 */
class Response(
    val request: Request,
    val code: Int,
    val headers: Map<String, List<String>>,
    val body: ByteArray?
) {
    private val successful: Boolean
        get() = code in 200..299

    /**
     * The error keys of a failed answer, in the order the body gives them, each with its message
     * (a protobuf version 3 body has keys only, and each maps to itself); null for a successful
     * answer or a body that holds none.
     */
    val errorKeys: Map<String, String>? by lazy {
        if (successful) return@lazy null
        val data = body?.takeIf { it.isNotEmpty() } ?: return@lazy null
        val keys: Map<String, String> = try {
            when (format) {
                FormatType.JSON -> {
                    val errors = if (isVersion3) {
                        json.decodeFromString(
                            JSONResponse.serializer(JSONResponseBody.serializer()),
                            data.decodeToString()
                        ).response.data.errors
                    } else {
                        json.decodeFromString(JSONErrors.serializer(), data.decodeToString()).errors
                    }
                    errors.filter { !it.key.isNullOrEmpty() }.associate { it.key!! to (it.error ?: "") }
                }
                FormatType.PROTOBUF -> if (isVersion3) {
                    DefaultSerializer.deserialize(FormatType.PROTOBUF, ErrorsV3.serializer(), data).keys
                        .associateWith { it }
                } else {
                    DefaultSerializer.deserialize(FormatType.PROTOBUF, ErrorsV4.serializer(), data).message
                        ?.let { mapOf(it to it) } ?: emptyMap()
                }
            }
        } catch (e: Exception) {
            emptyMap()
        }
        keys.ifEmpty { null }
    }

    /**
     * Throws a RequestException with the code and errorKeys when the answer is not a success;
     * returns this response otherwise.
     */
    fun throwIfNeeded(): Response {
        if (!successful) {
            val keys = errorKeys
            val message = keys?.values?.firstOrNull { it.isNotEmpty() }
                ?: "${request.method.method} ${request.url} failed: $code"
            throw RequestException(message, code, null, keys)
        }
        return this
    }

    /**
     * The body decoded with strategy, after throwIfNeeded. A version 3 JSON answer is unwrapped
     * from its envelope. With no strategy, or an empty body, the result is null.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> toObject(serializer: Serializer?, strategy: DeserializationStrategy<T>?): T {
        throwIfNeeded()
        val data = body
        if (strategy == null || data == null || data.isEmpty()) return null as T
        val format = format
        val actualStrategy = if (format == FormatType.JSON && isVersion3) {
            DeserializationStrategyWrapper(JSONResponse.serializer(JSONResponseBodyPlaceholder.serializer()), strategy)
        } else {
            strategy
        }
        return (serializer ?: DefaultSerializer).deserialize(format, actualStrategy, data)
    }

    private val isVersion3: Boolean
        get() = request.apiVersion?.startsWith("3") == true

    /**
     * From the answer's Content-Type, or else the request's Accept: protobuf for the binary type,
     * JSON otherwise.
     */
    private val format: FormatType
        get() {
            val type = headers["content-type"]?.firstOrNull()
                ?: request.headers["Accept"]?.firstOrNull()
                ?: ContentTypes.JSON.contentType
            return if (type.startsWith(ContentTypes.PROTO.contentType)) FormatType.PROTOBUF else FormatType.JSON
        }
}
