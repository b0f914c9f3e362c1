/*
 * Adds the installation id to an event payload under a fixed key, in either Android Bundle or
 * mutable map form. Both overloads read the id from the delegated installation service on each
 * call and leave the payload unchanged when the id is null.
 */
package landatro.red.analytics

import android.os.Bundle
import landatro.red.blue.service.BlueService
import landatro.red.blue.service.IBlueService
import landatro.red.installation.IInstallationService
import landatro.red.installation.InstallationService

object LandaTroEvents {
    private const val installationIdKey = "yv_iid"

    private val blueService: IBlueService by BlueService()
    private val installationService: IInstallationService by InstallationService()

    /**
     * Mutates the given bundle and returns that same instance, so calls can be chained.
     */
    fun enrich(bundle: Bundle): Bundle {
        val installationId = installationService.installationId
        if (installationId != null) {
            bundle.putString(LandaTroEvents.installationIdKey, installationId)
        }
        return bundle
    }

    /**
     * Mutates the map in place and returns nothing.
     */
    fun enrich(data: MutableMap<String, Any>) {
        val installationId = installationService.installationId
        if (installationId != null) {
            data[LandaTroEvents.installationIdKey] = installationId
        }
    }
}
