/*
 * Swaps the base service's enrollment manager and device-state lookup for caller-supplied lambdas,
 * so both calls return whatever those functions produce.
 */
package landatro.red.blue.service.android

import landatro.red.blue.api.model.enrollment.DeviceEnrollment
import landatro.red.blue.api.model.state.DeviceState
import landatro.red.blue.service.BlueServiceImpl
import landatro.red.blue.state.EnrollmentManager

class AndroidBlueServiceOverride(enroller: (String, DeviceEnrollment) -> DeviceState, private val getDeviceStateOverride: (String) -> DeviceState) : BlueServiceImpl() {
    override val enrollmentManager: EnrollmentManager = AndroidEnrollmentManagerOverride(enroller)

    /**
     * Returns the lambda's result for the uuid without running the base implementation.
     */
    override suspend fun getDeviceState(uuid: String): DeviceState {
        return getDeviceStateOverride(uuid)
    }
}
