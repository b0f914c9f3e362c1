/*
 * Exposes a listener that may be null; the factory returns ListenerRecordImpl.
 */
package red.listeners

interface ListenerRecord<T> {
    val listener: T?
}

fun <T: Any> newListenerRecord(listener: T):ListenerRecord<T> = ListenerRecordImpl<T>(listener)
