package standin.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import red.platform.http.QueryStringParser
import red.platform.http.json

/**
 * A stand-in for the app's servers (users and auth, bafk, geoip, installation, blue, dataman,
 * messaging), which can't be had. It listens on 127.0.0.1 on a free port, keeps its data in memory
 * and computes each answer from the requests it got. An API address https://<service>.<domain>/<path>,
 * on the API hosts that ApiUrlResolverImpl builds, reaches it as http://127.0.0.1:<port>/<service>/<path>
 * (StandInUrlResolver does that mapping); a request that names the service's host in its Host header
 * (https://messaging.<domain>/<path> sent here by StandInSocketFactory) reaches the same place.
 * Each service's endpoints are registered with [on], in a file of their own (Users.kt,
 * Messaging.kt); a request that no endpoint takes gets 404.
 */
class StandInServer : AutoCloseable {
    /**
     * One request as received; query holds the form-decoded parameters.
     */
    class Call(
        val method: String,
        val path: String,
        val query: Map<String, List<String>>,
        val headers: Map<String, List<String>>,
        val body: ByteArray
    ) {
        fun parameter(name: String): String? = query[name]?.firstOrNull()

        fun json(): JsonObject = json.parseToJsonElement(body.decodeToString()).jsonObject
    }

    class Answer(
        val code: Int,
        val body: ByteArray,
        val contentType: String = "application/json",
        val headers: Map<String, String> = emptyMap()
    )

    private class Endpoint(val method: String, val path: Regex, val answer: (Call, MatchResult) -> Answer)

    private val endpoints = CopyOnWriteArrayList<Endpoint>()

    /**
     * Every request received, in order, with the code it was answered with.
     */
    val calls = CopyOnWriteArrayList<Pair<Call, Int>>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /**
     * The address that the service paths go under, e.g. http://127.0.0.1:40123.
     */
    val url: String
        get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            try {
                serve(exchange)
            } finally {
                exchange.close()
            }
        }
        users()
        installations()
        blue()
        geoip()
        dataman()
        auth()
        bafk()
        messaging()
    }

    /**
     * Answers [method] requests whose whole path matches [path] (a regular expression).
     */
    fun on(method: String, path: String, answer: (Call, MatchResult) -> Answer) {
        endpoints += Endpoint(method, Regex(path), answer)
    }

    fun start(): StandInServer = apply { server.start() }

    override fun close() = server.stop(0)

    private fun serve(exchange: HttpExchange) {
        // A service's own host name (messaging.api.example) stands for its path prefix.
        val host = exchange.requestHeaders.getFirst("Host")?.substringBefore(':')
        val service = if (host == null || host == "localhost" || host.firstOrNull()?.isLetter() != true) "" else "/" + host.substringBefore('.')
        val call = Call(
            exchange.requestMethod,
            service + exchange.requestURI.rawPath,
            QueryStringParser.parse(exchange.requestURI.rawQuery),
            exchange.requestHeaders.mapKeys { it.key.lowercase() },
            exchange.requestBody.readBytes()
        )
        val answer = try {
            endpoints.firstNotNullOfOrNull { endpoint ->
                if (endpoint.method != call.method) null
                else endpoint.path.matchEntire(call.path)?.let { endpoint.answer(call, it) }
            } ?: Answer(404, ByteArray(0))
        } catch (e: Exception) {
            Answer(500, (e.message ?: e.toString()).encodeToByteArray(), "text/plain")
        }
        calls += call to answer.code
        exchange.responseHeaders.add("Content-Type", answer.contentType)
        answer.headers.forEach { (name, value) -> exchange.responseHeaders.add(name, value) }
        exchange.sendResponseHeaders(answer.code, if (answer.body.isEmpty()) -1 else answer.body.size.toLong())
        if (answer.body.isNotEmpty()) exchange.responseBody.write(answer.body)
    }

    companion object {
        /**
         * A version 3 JSON answer: {"response": {"code": code, "data": data}}.
         */
        fun v3(code: Int, data: JsonElement): Answer =
            Answer(code, buildJsonObject {
                put("response", buildJsonObject {
                    put("code", JsonPrimitive(code))
                    put("data", data)
                })
            }.toString().encodeToByteArray())

        /**
         * A version 3 JSON error: the envelope with data {"errors": [{"key": key, "error": ...}]}.
         */
        fun v3Error(code: Int, key: String, error: String = key): Answer =
            v3(code, buildJsonObject {
                put("errors", buildJsonArray {
                    add(buildJsonObject {
                        put("key", JsonPrimitive(key))
                        put("error", JsonPrimitive(error))
                    })
                })
            })
    }
}
