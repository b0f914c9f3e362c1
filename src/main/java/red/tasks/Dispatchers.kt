/*
 * Holds the library's shared dispatchers, created once when the object is first accessed.
 */
package red.tasks

import red.platform.PlatformType
import red.platform.platformType

object Dispatchers {
    val mainDispatcher = newMainDispatcher()
    val backgroundDispatcher = newBackgroundDispatcher("REDBackgroundDispatcher")

    init {
        newBackgroundDispatcher("REDNetworkDispatcher")
    }

    val immediateDispatcher = newImmediateDispatcher()

    /**
     * Reads immediateDispatcher, so it must stay declared below it.
     */
    val defaultDispatcher =
        if (platformType == PlatformType.Jvm) immediateDispatcher else mainDispatcher
}
