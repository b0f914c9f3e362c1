/*
 * Keeps one shared analytics context, held in an atomic reference and built by initialize from
 * platform, installation, locale, time-zone and feature-flag data. Readers go through getContext,
 * which fills in a late installation id and refreshes locale and time zone, writing any change
 * back. Writers go through mutateContext, which holds the lock across read, transform and store;
 * the geo lookup and the user listener both update the context this way. initialize must run
 * first, since getContext and mutateContext fail while the reference is null.
 */
package landatro.red.analytics

import red.Red
import red.RedPlatform
import red.lifecycle.AppLifecycle
import red.platform.Log
import red.platform.PlatformType
import red.platform.TimeZones
import red.platform.UUID
import red.platform.localization.Locales
import red.platform.platformType
import red.platform.threads.AtomicReference
import red.platform.threads.Lock
import red.platform.threads.freeze
import red.platform.threads.setAssertTrue
import red.platform.threads.withLock
import red.tasks.CoroutineDispatchers
import landatro.red.blue.service.BlueService
import landatro.red.blue.service.IBlueService
import landatro.red.dataman.api.model.AnalyticsContext
import landatro.red.dataman.api.model.AnalyticsDevice
import landatro.red.dataman.api.model.AnalyticsDevicePlatform
import landatro.red.dataman.api.model.AnalyticsGeoContext
import landatro.red.dataman.api.model.BlueFeature
import landatro.red.geoip.service.GeoIPService
import landatro.red.geoip.service.IGeoIPService
import landatro.red.installation.IInstallationService
import landatro.red.installation.InstallationService
import landatro.red.security.impl.tokens.LandaTroToken
import landatro.red.security.service.IUsersService
import landatro.red.security.service.UsersService

object AnalyticsContextManager {
    /**
     * Guards read-modify-write updates of the context so concurrent changes don't overwrite each
     * other.
     */
    private val lock = Lock().also(::freeze)
    private val _context = AtomicReference<AnalyticsContext?>(null).also(::freeze)
    private val usersService: IUsersService by UsersService()
    private val installationService: IInstallationService by InstallationService()
    private val geoIPService: IGeoIPService by GeoIPService()
    private val blueService: IBlueService by BlueService()

    private val userListener = AnalyticsContextUserListener().also(::freeze)
    private val lifecycleListener = AnalyticsContextLifecycleListener().also(::freeze)
    private val blueListener = AnalyticsBlueFeatureListener().also(::freeze)

    /**
     * Falls back to "UNKNOWN" on JavaScript or when the lookup throws an Error; exceptions are not
     * caught here.
     */
    private fun getLocale(): String = try {
        if (platformType != PlatformType.JavaScript) Locales.getDefault().tag
        else "UNKNOWN"
    } catch (e: Error) {
        Log.e("AnalyticsContext", "Failed to get locale", e)
        "UNKNOWN"
    }

    /**
     * Same fallback rules as getLocale, applied to the default time-zone id.
     */
    private fun getTimeZone(): String = try {
        if (platformType != PlatformType.JavaScript) TimeZones.default.id
        else "UNKNOWN"
    } catch (e: Error) {
        Log.e("AnalyticsContext", "Failed to get time zone", e)
        "UNKNOWN"
    }

    /**
     * Fills in the installation id before checking locale and time zone, so the caller gets both
     * corrections; throws IllegalStateException until initialize has stored a context.
     */
    fun getContext(): AnalyticsContext = _context.value
        ?.let { ensureInstallationId(it) }
        ?.let { ensureTimeZoneAndLocale(it) }
        ?: error("Context not initialized")

    private fun setContext(value: AnalyticsContext) = _context.setAssertTrue(value)

    /**
     * Only on a mismatch, for example after the device time zone changes, is a copy with both
     * fields refreshed stored and returned.
     */
    private fun ensureTimeZoneAndLocale(context: AnalyticsContext): AnalyticsContext = when (getLocale() == context.device.primaryLocale && getTimeZone() == context.device.timezone) {
        true -> context
        else -> lock.withLock {
            val updated = context.copy(
                device = context.device.copy(
                    primaryLocale = getLocale(),
                    timezone = getTimeZone()
                )
            )
            _context.setAssertTrue(updated)
            updated
        }
    }

    // "--" marks a context created before the installation id was known
    private fun ensureInstallationId(context: AnalyticsContext): AnalyticsContext = when (context.device.installationId == "--" && installationService.installationId != null) {
        // Rewrites the device only when the stored id is still the placeholder and the service now
        // has one, so an id already stored is never replaced here.
        false -> context
        else -> lock.withLock {
            val updated = context.copy(
                device = context.device.copy(
                    installationId = installationService.installationId ?: "--"
                )
            )
            _context.setAssertTrue(updated)
            updated
        }
    }

    /**
     * Returns an empty string instead of propagating when the token has no client id and throws
     * IllegalStateException.
     */
    internal fun getClientId(): String = try {
        LandaTroToken.clientId
    } catch (e: IllegalStateException) {
        ""
    }

    /**
     * Each call makes a context with no user, a new random session id, an empty geo section and
     * the current feature flags, then freezes it.
     */
    private fun newContext(appVersion: String): AnalyticsContext = AnalyticsContext(
        applicationId = Red.applicationId,
        redVersion = Red.version,
        clientId = getClientId(),
        userId = null,
        sessionId = UUID.randomUUID().toString(),
        appVersion = appVersion,
        device = AnalyticsDevice(
            installationId = installationService.installationId ?: "--",
            manufacturer = RedPlatform.getManufacturer(),
            model = RedPlatform.getModel(),
            product = RedPlatform.getProduct(),
            platform = RedPlatform.getPlatform(),
            version = RedPlatform.getVersion(),
            type = when (platformType) {
                PlatformType.iOS -> AnalyticsDevicePlatform.IOS
                PlatformType.Android -> AnalyticsDevicePlatform.ANDROID
                PlatformType.JavaScript -> AnalyticsDevicePlatform.WEB
                // Jvm, Mac and Windows all report UNKNOWN, since no dedicated analytics platform
                // exists for them.
                PlatformType.Jvm -> AnalyticsDevicePlatform.UNKNOWN
                PlatformType.Mac -> AnalyticsDevicePlatform.UNKNOWN
                PlatformType.Windows -> AnalyticsDevicePlatform.UNKNOWN
            },
            primaryLocale = getLocale(),
            timezone = getTimeZone()
        ),
        geo = AnalyticsGeoContext(),
        blueFeatures = getBlueFeatures(),
    ).freeze()

    /**
     * The context is stored before listeners and the geo lookup start, because their callbacks use
     * mutateContext, which fails while nothing is stored.
     */
    fun initialize(appVersion: String) {
        _context.setAssertTrue(newContext(appVersion))
        usersService.addListener(userListener)
        blueService.addStateListener(blueListener)
        AppLifecycle.register(lifecycleListener)
        CoroutineDispatchers.launch { updateGeoIP() }
    }

    /**
     * Does nothing when the lookup returns null; otherwise merges city, region and country code
     * into the geo section, creating one if geo is null, and refreshes locale and time zone too.
     */
    internal suspend fun updateGeoIP() {
        geoIPService.getGeoIP()?.let { restGeoIP ->
            mutateContext { context ->
                val updatedDevice = context.device.copy(
                    primaryLocale = getLocale(),
                    timezone = getTimeZone()
                )
                val updatedGeo = context.geo?.copy(
                    city = restGeoIP.city,
                    region = restGeoIP.region,
                    country = restGeoIP.countryCode
                ) ?: AnalyticsGeoContext(
                    city = restGeoIP.city,
                    region = restGeoIP.region,
                    country = restGeoIP.countryCode
                )
                context.copy(
                    geo = updatedGeo,
                    device = updatedDevice
                )
            }
        }
    }

    /**
     * Holding the lock across read, body and store keeps two mutations from both reading the same
     * old value and losing one update.
     */
    internal fun mutateContext(body: (AnalyticsContext) -> AnalyticsContext) = lock.withLock {
        setContext(body(getContext()))
    }

    /**
     * Features whose state lookup returns null are left out, so the list can be shorter than the
     * available ids.
     */
    internal fun getBlueFeatures(): List<BlueFeature> = buildList {
        blueService.getAvailableFeatures().forEach { featureId ->
            blueService.getState(featureId)?.let {
                add(BlueFeature(
                    featureId = it.featureId,
                    enabled = it.enabled,
                    group = it.group
                ))
            }
        }
    }
}
