package red.platform.http

import android.app.PendingIntent
import red.RedException

/**
 * A request that failed: code is the HTTP status (or the code the caller chose), keys the error
 * keys of the answer, first the one that names the error, and resolution what the user can be
 * shown to fix it, when there is one. domain names where the error comes from; nothing reads it.
 */
open class RequestException(
    message: String,
    code: Int,
    domain: String? = null,
    keys: Map<String, String>? = null,
    cause: Throwable? = null,
    resolution: PendingIntent? = null
) : RedException(message, code, resolution, keys, cause)
