/*
 * Holds the listener weakly, so the getter returns null once it is collected.
 */
package red.listeners

import java.lang.ref.WeakReference

internal class ListenerRecordImpl<T: Any>(listener: T) :
    ListenerRecord<T> {

    private val _listener: WeakReference<T> = WeakReference(listener)

    override val listener: T?
        get() = _listener.get()
}
