package red.tasks

/**
 * Each platform supplies its own implementation of this continuation type.
 */
public expect open class NativeContinuation<T> {
    /**
     * The resume callback receives either a value or a non-null throwable.
     */
    fun withInterceptor(resume: (T, Throwable?) -> Unit): NativeContinuation<T>
}
