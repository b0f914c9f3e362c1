/*
 * Returns the Java thread that is running the caller.
 */
package red.platform.threads

fun currentThread(): java.lang.Thread {
    return java.lang.Thread.currentThread()
}
