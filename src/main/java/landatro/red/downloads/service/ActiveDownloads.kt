/*
 * Tracks which download ids are in progress. An atomic reference holds a frozen, immutable set:
 * readers check it without locking, and writers replace the whole set while holding the lock.
 */
package landatro.red.downloads.service

import red.platform.threads.AtomicReference
import red.platform.threads.Lock
import red.platform.threads.freeze
import red.platform.threads.setAssertTrue

internal class ActiveDownloads {
  private val ids = AtomicReference<Set<Long>>(setOf<Long>().freeze())
  private val lock: Lock = Lock()

  init {
    ids.freeze()
  }

  fun contains(downloadId: Long) : Boolean {
    return ids.value.contains(downloadId)
  }

  fun add(downloadId: Long) = try {
    lock.lock()
    // The new set is built from the current one and then swapped in, so the lock keeps two
    // concurrent adds or removes from overwriting each other's update.
    ids.setAssertTrue(ids.value + downloadId)
  } finally {
    lock.unlock()
  }

  fun remove(downloadId: Long) = try {
    lock.lock()
    ids.setAssertTrue(ids.value - downloadId)
  } finally {
    lock.unlock()
  }
}
