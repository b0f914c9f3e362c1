/*
 * Runs an analytics flush on a timer tied to app visibility. Entering the foreground registers a
 * timer with the value 30, and its callback calls DataMan.flushIfNeeded; entering the background
 * unregisters that timer.
 */
package landatro.red.analytics.dataman

import red.lifecycle.AppLifecycleEventSource
import red.lifecycle.AppLifecycleListener
import red.lifecycle.AppLifecycleState
import landatro.red.analytics.DataMan
import landatro.red.analytics.DataManTimer

class DataManListener : AppLifecycleListener {

    override fun onStateChanged(state: AppLifecycleState, source: AppLifecycleEventSource) {
        if (state == AppLifecycleState.Foreground) {
            DataManTimer.register(30) { DataMan.flushIfNeeded() }
        }
        if (state == AppLifecycleState.Background) {
            DataManTimer.unregister()
        }
    }

    override fun onSessionStarted() {
        // do nothing
    }

}
