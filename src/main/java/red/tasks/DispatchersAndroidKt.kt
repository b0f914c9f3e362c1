package red.tasks

import android.os.Looper

internal actual fun newMainDispatcher(): Dispatcher {
    return MainDispatcher()
}

internal actual fun newImmediateDispatcher(): Dispatcher {
    return ImmediateDispatcher()
}

internal actual fun newBackgroundDispatcher(name: String): Dispatcher {
    return BackgroundDispatcher(name)
}

internal actual fun isMainThread(): Boolean {
    // True only on the thread that owns the main looper; a thread with no looper compares null and
    // fails.
    return Looper.getMainLooper() == Looper.myLooper()
}

internal actual fun sleep(millis: Long) {
    Thread.sleep(millis)
}
