package red.platform.http

import java.net.URI

/**
 * An absolute address, parsed once; two URLs are equal when their text is.
 */
class URL internal constructor(internal val uri: URI) {
    override fun toString(): String = uri.toString()

    /**
     * Equality and hashCode both come from the URI, so they stay consistent and a URL can serve as
     * a map key.
     */
    override fun equals(other: Any?): Boolean = other is URL && other.uri == uri

    override fun hashCode(): Int = uri.hashCode()
}

/**
 * Throws when the text is not a valid URI.
 */
fun newURL(url: String): URL = URL(URI(url))

/**
 * Empty when the URL has no host.
 */
val URL.host: String
    get() = uri.host ?: ""

/**
 * The path as written, still percent-encoded; empty when there is none.
 */
val URL.path: String
    get() = uri.rawPath ?: ""

/**
 * The text after "?", still encoded; null when there is no query.
 */
val URL.query: String?
    get() = uri.rawQuery

/**
 * True for the app's own API hosts (production and staging), the only ones that get a token.
 */
fun URL.isLandaTro(): Boolean =
    host.endsWith(".youversionapi.com") || host.endsWith(".youversionapistaging.com")
