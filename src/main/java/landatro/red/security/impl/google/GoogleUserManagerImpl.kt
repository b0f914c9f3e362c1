package landatro.red.security.impl.google

import com.google.android.gms.common.api.PendingResult
import com.google.android.gms.common.api.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Suspends until the PendingResult delivers its result; it is not cancellable, and waits as long
 * as no callback arrives.
 */
suspend fun <R : Result> PendingResult<R>.asyncAwait(): R {
    return suspendCoroutine { continuation: Continuation<R> ->
        setResultCallback { continuation.resume(it) }
    }
}
