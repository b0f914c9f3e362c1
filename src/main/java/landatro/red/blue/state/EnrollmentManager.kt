/*
 * Tracks which features, user and language tag this device last enrolled with, stored in default
 * settings, so that a repeat enrollment is skipped when all three still match. enroll() runs under
 * a suspended lock: it resolves the current user and locale, makes sure an installation id exists,
 * sends a DeviceEnrollment through the overridable enroll, and saves the markers only after that
 * call returns. clearEnrollment removes the stored features and user, and when an installation id
 * is given it also drops the cached enroll and state responses.
 */
package landatro.red.blue.state

import red.Red
import red.RedAppType
import red.platform.Log
import red.platform.http.RequestManager
import red.platform.http.newURL
import red.platform.localization.LocaleContext
import red.platform.localization.Locales
import red.platform.localization.getApiTag2
import red.platform.settings.Settings
import red.platform.threads.SuspendedLock
import red.platform.threads.newLockOwner
import red.platform.urlEncode
import landatro.red.api.AbstractApi
import landatro.red.blue.api.BlueApi
import landatro.red.blue.api.model.enrollment.DeviceEnrollment
import landatro.red.blue.api.model.state.FeatureState
import landatro.red.geoip.service.GeoIPService
import landatro.red.installation.InstallationService
import landatro.red.security.service.UsersService

open class EnrollmentManager {

    private val installationService by InstallationService()
    private val usersService by UsersService()
    private val geoIPService by GeoIPService()
    internal val lock = SuspendedLock()

    /**
     * Fixed at construction from the application type. For non-Bible apps the list is empty, and
     * containsAll on an empty list is true, so the skip check then depends only on user and
     * language.
     */
    val availableEnrollmentFeatures = when (Red.applicationType) {
        RedAppType.Bible -> listOf(
            "onboarding",
            GuidedPrayerState.featureId,
        )
        else -> emptyList()
    }

    /**
     * Read back from a comma-joined string; a missing key gives an empty set.
     */
    private val enrolledFeatures: Set<String>
        get() = Settings.defaultSettings.getString(featuresKey)?.split(",")?.toSet() ?: emptySet()
    /**
     * Defaults to 0, the same id enroll() uses when there is no current user.
     */
    private val enrolledUser: Int
        get() = Settings.defaultSettings.getInt(usersKey, 0)
    private val enrolledLanguageTag: String?
        get() = Settings.defaultSettings.getString(languageKey)

    /**
     * The features written are the current availableEnrollmentFeatures, not anything returned by
     * the server.
     */
    private fun setEnrolledUser(userId: Int, languageTag: String) {
        Settings.defaultSettings.edit()
            .putString(featuresKey, availableEnrollmentFeatures.joinToString(","))
            .putString(languageKey, languageTag)
            .putInt(usersKey, userId)
            .commit()
    }

    fun isEnrolled(featureId: String): Boolean = enrolledFeatures.contains(featureId)

    suspend fun clearEnrollment(installationId: String?) {

        // Without an id only the local markers are removed; the stored language tag is left in
        // place.
        if (installationId == null) {
            Settings.defaultSettings.edit().remove(featuresKey).commit()
            Settings.defaultSettings.edit().remove(usersKey).commit()
            return
        }

        // Drop the cached enroll and state responses for this installation
        RequestManager.clearCache(newURL("https://blue${AbstractApi.urlResolver.resolveSuffix("blue")}/4.1/enroll/$installationId"), false)
        RequestManager.clearCache(newURL("https://blue${AbstractApi.urlResolver.resolveSuffix("blue")}/4.1/state/$installationId"), false)
        Settings.defaultSettings.edit().remove(featuresKey).commit()
        Settings.defaultSettings.edit().remove(usersKey).commit()
    }

    /**
     * Returns the server's feature states, or an empty list when already enrolled or when anything
     * throws, because errors are logged and swallowed.
     */
    suspend fun enroll(): List<FeatureState> {
        try {
            val owner = newLockOwner()
            try {
                // Serializes concurrent calls so the check-then-save sequence cannot interleave;
                // the finally block releases the lock on return or throw.
                lock.lock(owner)
                val user = usersService.getCurrentUser()
                val userId = user?.id ?: 0
                val locale = Locales.resolve(LocaleContext.DEFAULT).firstOrNull() ?: Locales.default
                val languageTag = locale.getApiTag2()
                Log.w("Blue", "Enrolling with language tag: $languageTag")

                // Example: Bible app with "onboarding,guided_prayer" stored, user 42 stored and
                // current, same tag, so it returns early.
                if (enrolledFeatures.containsAll(availableEnrollmentFeatures)
                    && enrolledUser == userId
                    && enrolledLanguageTag == languageTag
                ) {
                    Log.w("Blue", "Already enrolled, not doing it a second time")
                    return emptyList()
                }

                var installationId = installationService.installationId
                if (installationId == null) {
                    installationService.install()
                    installationId = installationService.installationId
                }
                // Throws IllegalStateException if install() produced no id, which the outer catch
                // turns into an empty list.
                checkNotNull(installationId) { "Failed to get installation id" }

                val state = enroll(installationId, createEnrollment(languageTag, user?.euid))
                // Saved only after the API call succeeds, so a failure leaves the old markers and
                // the next call retries.
                setEnrolledUser(userId, languageTag)
                return state.features ?: emptyList()
            } finally {
                lock.unlock(owner)
            }
        } catch (e: Exception) {
            Log.e("BlueService", "Failed to enroll", e)
        }

        return emptyList()
    }

    private fun createEnrollment(
        languageTag: String,
        euid: String?) : DeviceEnrollment {

        // Falls back to "zz" when the default locale has no country.
        val country = Locales.getCountry(Locales.default).takeIf { it.isNotEmpty() } ?: "zz"
        // For example "en-US" becomes "en_US".
        val locale = languageTag.replace('-', '_')
        return DeviceEnrollment(country, locale, euid, availableEnrollmentFeatures)
    }

    /**
     * Open so subclasses can replace the network call; the id is URL-encoded for the path.
     */
    protected open suspend fun enroll(
        installationId: String,
        enrollment: DeviceEnrollment) = BlueApi.enroll(installationId.urlEncode(), enrollment)

    companion object {
        private const val featuresKey = "red.blue.enrollment.features"
        private const val languageKey = "red.blue.enrollment.language"
        private const val usersKey = "red.blue.enrollment.user"
    }
}
