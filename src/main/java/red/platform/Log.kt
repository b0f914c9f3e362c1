package red.platform

/**
 * The SDK's log, written to Android's.
 */
object Log {
    var level: LogLevel = LogLevel.INFO

    fun d(tag: String, message: String, throwable: Throwable? = null) {
        android.util.Log.d(tag, message, throwable)
    }

    fun i(tag: String, message: String, throwable: Throwable? = null) {
        android.util.Log.i(tag, message, throwable)
    }

    fun w(tag: String, message: String, throwable: Throwable? = null) {
        android.util.Log.w(tag, message, throwable)
    }

    fun e(tag: String, message: String, throwable: Throwable? = null) {
        android.util.Log.e(tag, message, throwable)
    }
}
