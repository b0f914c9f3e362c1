/*
 * Holds one stream item's key, value and load state in atomic references, starting at NeedsPage;
 * setting the key moves it to Pending and setting the value moves it to Ready, while other states
 * are set directly through setState.
 */
package red.stream

import red.platform.threads.AtomicReference
import red.platform.threads.setAssertTrue

class StreamItem<K, V> {
    private val _key: AtomicReference<K?> = AtomicReference(null)
    private val _value: AtomicReference<V?> = AtomicReference(null)
    private val _state: AtomicReference<StreamItemState> = AtomicReference(StreamItemState.NeedsPage)

    val state:StreamItemState
        get() = _state.value
    internal fun setState(value:StreamItemState) = _state.setAssertTrue(value)

    /**
     * Reading the key before setKey has run throws instead of returning null.
     */
    val key: K
        get() = _key.value
            ?: throw IllegalStateException("This item doesn't have a key yet")

    internal fun setKey(key:K) {
        _key.setAssertTrue(key)
        _state.setAssertTrue(StreamItemState.Pending)
    }

    internal fun setValue(value:V){
        _value.setAssertTrue(value)
        _state.setAssertTrue(StreamItemState.Ready)
    }

    override fun toString(): String {
        return "KEY: ${_key.value} STATE: ${_state.value} VALUE: ${_value.value}"
    }

}
