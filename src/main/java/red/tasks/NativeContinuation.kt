/*
 * Holds a resume callback; withInterceptor chains another callback that runs before the held one.
 */
package red.tasks

public open class NativeContinuation<T>(private val onResume: (T, Throwable?) -> Unit) {
    fun withInterceptor(resume: (T, Throwable?) -> Unit): NativeContinuation<T> =
        NativeContinuation { value, error -> resume(value, error); onResume(value, error) }
}
