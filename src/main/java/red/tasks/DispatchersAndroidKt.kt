/*
 * Android factories return a new dispatcher per call; the main-thread check compares the current
 * thread's Looper with the main Looper.
 */
package red.tasks

import android.os.Looper

internal fun newMainDispatcher(): Dispatcher {
    return MainDispatcher()
}

internal fun newImmediateDispatcher(): Dispatcher {
    return ImmediateDispatcher()
}

internal fun newBackgroundDispatcher(name: String): Dispatcher {
    return BackgroundDispatcher(name)
}

internal fun isMainThread(): Boolean {
    return Looper.getMainLooper() == Looper.myLooper()
}

internal fun sleep(millis: Long) {
    Thread.sleep(millis)
}
