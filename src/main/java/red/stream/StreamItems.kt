/*
 * Holds the stream's item slots, growing them with placeholders and filling in keys as pages
 * arrive. onPageReady pads the list to cover the page and writes its keys into the matching slots.
 * It then notifies the listener of any size change, the ready page and the end of paging, in that
 * order. The backing list is swapped whole rather than edited in place.
 */
package red.stream

import java.util.concurrent.atomic.AtomicInteger

import kotlin.collections.AbstractList
import kotlin.math.min

import red.platform.threads.AtomicReference
import red.platform.threads.setAssertTrue
import red.platform.threads.value

class StreamItems<C, K, V>(
    private val dataSource: StreamDataSource<C, K, V>,
    private val listener: StreamListener<C, K, V>
) : AbstractList<StreamItem<K, V>>() {
    // -1 until the first page has reported an estimated size
    private val _estimatedSize = AtomicInteger(-1)
    private val _knownSize = AtomicInteger(0)
    private val items = AtomicReference<List<StreamItem<K, V>>>(emptyList())

    override fun get(index: Int): StreamItem<K, V> {
        return items.value[index]
    }

    /**
     * Reports the last estimate rather than the slot count, so it can be below the number of slots
     * because fillItems pads by whole pages.
     */
    override val size: Int
        get() = _estimatedSize.value

    internal fun onPageReady(
        startIndex: Int,
        estimatedSize: Int,
        page: StreamPage<C, K>,
        isDone: Boolean
    ) {
        fillItems(startIndex)
        val sizeChanged = estimatedSize != _estimatedSize.value

        items.value.apply {
            // Only existing slots get keys: with start 20, a 10-key page and 25 slots, indices 20
            // to 24 are written.
            for (index in startIndex until min(size, startIndex + page.keys.size)) {
                get(index).setKey(page.keys[index - startIndex])
            }
        }

        _knownSize.value += page.keys.size

        if (sizeChanged) {
            // Padding comes before the new estimate is published, so those slots already exist
            // when onSizeChanged fires.
            padTo(estimatedSize)
            _estimatedSize.value = estimatedSize
            listener.onSizeChanged()
        }

        listener.onPageReady(startIndex)

        if (isDone) {
            listener.onDonePaging()
        }
    }

    fun fillItems(startIndex: Int) {
        if (startIndex < items.value.size) return
        padTo(startIndex + dataSource.pageSize)
    }

    /**
     * Appends placeholders until the list holds target slots, on a copy that is then swapped in.
     */
    private fun padTo(target: Int) {
        if (target <= items.value.size) return
        val list = items.value.toMutableList()
        while (list.size < target) list += StreamItem<K, V>()
        items.setAssertTrue(list)
    }
}
