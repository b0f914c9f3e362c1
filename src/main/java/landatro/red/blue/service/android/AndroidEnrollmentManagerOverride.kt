/*
 * Enrollment manager whose enroll call hands the device id and enrollment unchanged to the
 * supplied function and returns its state.
 */
package landatro.red.blue.service.android

import landatro.red.blue.api.model.enrollment.DeviceEnrollment
import landatro.red.blue.api.model.state.DeviceState
import landatro.red.blue.state.EnrollmentManager

internal class AndroidEnrollmentManagerOverride(private val enrollmentManager: (String, DeviceEnrollment) -> DeviceState) : EnrollmentManager() {
    override suspend fun enroll(deviceId: String, enrollment: DeviceEnrollment): DeviceState {
        return enrollmentManager(deviceId, enrollment)
    }
}
