package red.platform.http

import java.io.File
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Cache
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import red.platform.GlobalContext

/**
 * The RequestManager's worker, over OkHttp 3. Each request gets the headers of every registered
 * source, in the order they were registered, then goes out on OkHttp's threads. Answers are cached
 * by OkHttp as their Cache-Control allows, under the app's cache directory.
 */
internal class RequestManagerWorker : IRequestManagerWorker {
    @Volatile
    override var staging: Boolean = false

    private val sources = CopyOnWriteArrayList<HeaderSource>()

    /**
     * Made at the first request, since the cache directory needs the app's context.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .cache(Cache(File(GlobalContext.context.cacheDir, "red-http"), 10L * 1024 * 1024))
            .build()
    }

    override fun register(source: HeaderSource) {
        sources.add(source)
    }

    /**
     * extra is handed to each header source and kept on the request. Every code comes back as a
     * Response; only a failed connection throws.
     */
    override suspend fun execute(request: Request, extra: Any?): Response {
        val builder = request.newBuilder()
        for (source in sources) {
            source.addHeaders(builder, extra)
        }
        val prepared = builder.build(extra)

        val httpRequest = okhttp3.Request.Builder().apply {
            url(resolve(prepared.url))
            for ((name, values) in prepared.headers) {
                values.forEach { addHeader(name, it) }
            }
            method(prepared.method.method, toRequestBody(request, prepared))
        }.build()

        val httpClient = if (prepared.followRedirects) client else {
            client.newBuilder().followRedirects(false).followSslRedirects(false).build()
        }
        return httpClient.newCall(httpRequest).await(prepared)
    }

    /**
     * Every address, also those built without AbstractApi, goes through the app's URL resolver, so
     * that one setting points all requests at another server.
     */
    private fun resolve(url: URL): String = landatro.red.api.AbstractApi.urlResolver.resolveURL(url.toString()).toString()

    /**
     * A file upload streams its file; otherwise the form, then the bytes. POST, PUT and PATCH
     * always carry a body, an empty one when none is given.
     */
    private fun toRequestBody(request: Request, prepared: Request): RequestBody? {
        if (request is FileUploadRequest) return FileRequestBody(request)
        prepared.formBuilder?.let { return it.build() }
        val contentType = prepared.headers.entries
            .firstOrNull { it.key.equals("Content-Type", ignoreCase = true) }
            ?.value?.firstOrNull()?.let { MediaType.parse(it) }
        prepared.body?.let { return RequestBody.create(contentType, it) }
        return when (prepared.method.method) {
            "POST", "PUT", "PATCH" -> RequestBody.create(contentType, ByteArray(0))
            else -> null
        }
    }

    /**
     * The body is read on OkHttp's thread, so the caller gets the whole answer.
     */
    private suspend fun Call.await(request: Request): Response = suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation { cancel() }
        enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                continuation.resumeWithException(e)
            }

            override fun onResponse(call: Call, response: okhttp3.Response) {
                val result = try {
                    response.use {
                        Response(request, it.code(), it.headers().toMultimap(), it.body()?.bytes())
                    }
                } catch (e: IOException) {
                    continuation.resumeWithException(e)
                    return
                }
                continuation.resume(result)
            }
        })
    }

    override suspend fun clearCache() {
        client.cache()?.evictAll()
    }

    /**
     * Removes the cached answer of this exact URL, resolved and written as execute sends it.
     * OkHttp keeps only what the server's headers allow, so onlyLax narrows nothing here.
     */
    override suspend fun clearCache(url: URL, onlyLax: Boolean) {
        val urls = client.cache()?.urls() ?: return
        val resolved = resolve(url)
        val text = okhttp3.HttpUrl.parse(resolved)?.toString() ?: resolved
        while (urls.hasNext()) {
            if (urls.next() == text) urls.remove()
        }
    }
}
