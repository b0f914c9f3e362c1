package red

import android.app.PendingIntent

/**
 * An SDK failure: errorCode is the HTTP-like status, and keys holds the server's error keys (the
 * first one is the error key), each with its message.
 */
open class RedException(
    message: String?,
    status: Int = 0,
    val resolution: PendingIntent? = null,
    keys: Map<String, String>? = null,
    cause: Throwable? = null
) : Exception(message, cause) {
    val errorCode: Int = status
    val keys: Map<String, String> = keys ?: emptyMap()

    constructor(cause: Throwable) : this(cause.message, (cause as? RedException)?.errorCode ?: 0, null,
        (cause as? RedException)?.keys, cause)
}

/**
 * The error keys that a failure carries, none for a failure that is no RedException.
 */
val Throwable.errorKeys: Set<String> get() = (this as? RedException)?.keys?.keys ?: emptySet()

@JvmName("errorKeysOf")
fun Throwable.getErrorKeys(): Set<String> = errorKeys
