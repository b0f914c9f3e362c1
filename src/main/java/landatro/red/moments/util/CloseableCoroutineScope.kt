/*
 * Adapts a supplied coroutine context into a scope whose close cancels launched children but not
 * the context's own job.
 */
package landatro.red.moments.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelChildren
import kotlin.coroutines.CoroutineContext

internal class CloseableCoroutineScope(context: CoroutineContext) : CoroutineScope {

    override val coroutineContext: CoroutineContext = context

    fun close() {
        coroutineContext.cancelChildren()
    }
}
