/*
 * Internal callback interface with a single no-argument onDispatched hook.
 */
package red.tasks

internal interface DispatcherListener {
    fun onDispatched()
}
