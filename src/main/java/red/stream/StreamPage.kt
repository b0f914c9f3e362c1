/*
 * An immutable page of keys plus the cursor for the following page, compared and hashed by both
 * values. The pager treats a null cursor as the last page.
 */
package red.stream

import red.platform.threads.freeze

class StreamPage<C : Any?, K : Any?>(val keys: List<K>, val nextPageCursor: C) {
    init {
        this.freeze()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StreamPage<*,*>) return false
        if (keys != other.keys) return false
        if (nextPageCursor != other.nextPageCursor) return false
        return true
    }

    override fun hashCode(): Int {
        var result = keys.hashCode()
        // A null cursor hashes as 0, which agrees with equals treating two null cursors as equal.
        result = 31 * result + (nextPageCursor?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "StreamPage(keys=$keys, nextPageCursor=$nextPageCursor)"
    }
}
