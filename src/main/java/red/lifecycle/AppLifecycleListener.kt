/*
 * Callbacks that AppLifecycle calls on each state change and session start.
 */
package red.lifecycle

interface AppLifecycleListener {

    fun onSessionStarted()
    fun onStateChanged(state: AppLifecycleState, eventSource: AppLifecycleEventSource)

}
