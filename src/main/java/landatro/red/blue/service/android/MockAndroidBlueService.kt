/*
 * Registers with ServiceRegistry a factory for IBlueService that builds AndroidBlueServiceOverride
 * from the given enroll and device-state lambdas.
 */
package landatro.red.blue.service.android

import red.service.ServiceRegistry
import landatro.red.blue.api.model.enrollment.DeviceEnrollment
import landatro.red.blue.api.model.state.DeviceState
import landatro.red.blue.service.IBlueService

object MockAndroidBlueService {
    fun initialize(enroller: (String, DeviceEnrollment) -> DeviceState, getDeviceState: (String) -> DeviceState) {
        // Each factory invocation creates a new override wrapping the same two lambdas.
        ServiceRegistry.setFactory(IBlueService::class) {
            AndroidBlueServiceOverride(enroller, getDeviceState)
        }
    }
}
