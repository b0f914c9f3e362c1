/*
 * Holds one optional, swappable listener that registration notifies; firing while no listener is
 * set does nothing.
 */
package landatro.red.installation

import red.platform.threads.AtomicReference
import red.platform.threads.set

object InstallationEvent {

    private val _firer = AtomicReference<InstallationEventFirer?>(null)

    var firer: InstallationEventFirer?
        get() = _firer.value
        set(new) = _firer.set(new)

    fun fire() {
        firer?.fire()
    }
}
