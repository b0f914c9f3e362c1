/*
 * Callback that InstallationEvent invokes after an installation registers successfully with the
 * server.
 */
package landatro.red.installation

interface InstallationEventFirer {

    fun fire()
}
