/*
 * Tracks enrollment per feature as a boolean in default settings, keyed by feature id only, not by
 * user. enroll checks that flag first, calls the API, and sets the flag only after the call
 * returns, so a failed call leaves it unset and a later call tries again. createCountryEnrollment
 * builds an enrollment from the GeoIP country code.
 */
package landatro.red.blue

import red.platform.Log
import red.platform.settings.Settings
import landatro.red.blue.api.BlueApi
import landatro.red.blue.api.model.enrollment.CountryEnrollment
import landatro.red.blue.api.model.enrollment.Enrollment
import landatro.red.geoip.api.GeoIPApi
import landatro.red.security.User

internal object EnrollmentManager {

    fun isEnrolled(featureId: String): Boolean {
        return Settings.defaultSettings.getBoolean("red.blue.$featureId.enrolled")
    }

    suspend fun enroll(user: User, enrollment: Enrollment) {
        try {
            val key = "red.blue.${enrollment.featureId}.enrolled"

            if (Settings.defaultSettings.getBoolean(key)) { // the user is already enrolled
                return
            }

            BlueApi.enrollDeprecated(user.id, enrollment)

            Settings.defaultSettings.edit().putBoolean(key, true).commit()
        } catch (err: Exception) {
            Log.e("BlueService", "Failed to enroll: ${enrollment.featureId}", err)
        }
    }

    suspend fun createCountryEnrollment(featureId: String): Enrollment {
        val countryCode = try {
            GeoIPApi.getGeoIP()?.countryCode
        } catch (err: Exception) {
            Log.e("BlueService", "Error getting country", err)
            null
        } ?: "ZZ"

        return CountryEnrollment(countryCode, featureId)
    }

}
