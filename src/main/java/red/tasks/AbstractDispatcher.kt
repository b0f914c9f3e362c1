/*
 * Base for dispatchers: keeps a list of listeners and lets subclasses notify each of them once a
 * task has run.
 */
package red.tasks

import red.platform.threads.AtomicReference
import red.platform.threads.Lock

abstract class AbstractDispatcher(open val name: String) : Dispatcher {
    private val listeners: AtomicReference<List<DispatcherListener>> = AtomicReference(emptyList())
    private val lock = Lock()

    /**
     * Walks the list held in the atomic reference at the time of the call; it runs on the thread
     * that finished the task.
     */
    protected fun onDispatched() {
        for (listener in listeners.value) {
            listener.onDispatched()
        }
    }
}
