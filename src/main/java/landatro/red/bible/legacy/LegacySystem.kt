/*
 * Holds the shared ILegacySystem in an AtomicReference, which starts as a frozen DummyLegacySystem
 * until another implementation is assigned.
 */
package landatro.red.bible.legacy

import red.platform.threads.AtomicReference
import red.platform.threads.freeze
import red.platform.threads.setAssertTrue

object LegacySystem {
    private val _system: AtomicReference<ILegacySystem> = AtomicReference(DummyLegacySystem().apply {freeze(this) })
    var system: ILegacySystem
        get() = _system.value
        set(value) { _system.setAssertTrue(value)}
}
