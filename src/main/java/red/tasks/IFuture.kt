package red.tasks

/**
 * Callbacks receive the context, the result and the error; on error the result is null.
 */
interface IFuture<T: Any?> {

    /**
     * Add a callback for when the future completes.
     * @param context An arbitrary object.
     * @param callback Callback to execute.
     */
    fun addCallback (context: Any? = null, callback: (Any?, T?, Throwable?) -> Unit): IFuture<T>
}
