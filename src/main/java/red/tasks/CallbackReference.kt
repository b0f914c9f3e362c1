/*
 * Bundles a callback taking a context, a result and an error with a context object and a
 * dispatcher.
 */
package red.tasks

class CallbackReference<T>(
        val context: Any?,
        val callback: (Any?, T?, Throwable?) -> Unit,
        val dispatcher: Dispatcher
)
