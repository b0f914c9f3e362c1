/*
 * Fetches and edits banner configurations through BannerApi and looks up a banner from parameters
 * built for a context. Each key in ParameterSchema is resolved first by InternalParameterResolver,
 * then by the optional parameterResolver. When a banner is found, its index, uuid and a timestamp
 * are saved in default Settings under keys derived from its id. click, impression and dismiss read
 * those values back, so they depend on an earlier findBanner for the same id.
 */
package landatro.red.banner.service

import red.platform.Log
import red.platform.currentTimeMillis
import red.platform.settings.Settings
import red.platform.threads.AtomicReference
import red.platform.threads.setAssertTrue
import red.tasks.CoroutineDispatchers

import landatro.red.banner.api.BannerApi
import landatro.red.banner.model.Banner
import landatro.red.banner.model.BannerConfiguration
import landatro.red.banner.model.BannerConfigurationId
import landatro.red.banner.model.BannerServerConfiguration
import landatro.red.banner.model.BannerServerConfigurations
import landatro.red.banner.model.Parameter
import landatro.red.banner.model.ParameterSchema

open class BannerServiceImpl: IBannerService {
    private val _parameterResolver = AtomicReference<ParameterResolver?>(null)
    override var parameterResolver: ParameterResolver?
        get() = _parameterResolver.value
        set(value) = _parameterResolver.setAssertTrue(value)

    /**
     * Keys for which both resolvers return null are left out; a key whose resolution throws is
     * logged and skipped, so the others still resolve.
     */
    private suspend fun getParameters(parameterContext: String?): List<Parameter<*>> = mutableListOf<Parameter<*>>().apply {
        ParameterSchema.parameterKeys.forEach {
            try {
                (InternalParameterResolver.resolve(it, parameterContext) ?:
                    parameterResolver?.resolve(it))?.let { value ->
                    add(Parameter(it, value))
                }
            } catch (e: Exception) {
                Log.e("BannerService", "Failed to resolve parameter: $it", e)
            }
        }
    }

    /**
     * A null API result is an error here, whereas getBanners falls back to an empty set.
     */
    override suspend fun getConfiguration(): BannerConfiguration =
        BannerApi.getConfiguration() ?: throw IllegalStateException("Failed to get configuration")

    override suspend fun getBanners(): BannerServerConfigurations =
        BannerApi.getBanners() ?: BannerServerConfigurations()

    override suspend fun addBanner(configuration: BannerServerConfiguration): BannerConfigurationId =
        BannerApi.addBanner(configuration) ?: throw IllegalStateException("Error adding banner")

    override suspend fun editBanner(configuration: BannerServerConfiguration) =
        BannerApi.editBanner(configuration)

    override suspend fun deleteBanner(configurationKey: Int) =
        BannerApi.deleteBanner(configurationKey)

    /**
     * Open so subclasses can change the lookup while the public overload keeps the parameter
     * building and Settings bookkeeping.
     */
    protected open suspend fun findBanner(parameters: List<Parameter<*>>): Banner? =
        BannerApi.findBanner(parameters)

    /**
     * apply returns the result unchanged; when it is null, nothing is stored.
     */
    override suspend fun findBanner(parameterContext: String?): Banner? = findBanner(getParameters(parameterContext)).apply {
        this?.let {
            Settings.defaultSettings.edit()
                .putInt(it.id.toIndexKey(), it.index)
                .putString(it.id.toUUIDKey(), it.uuid)
                .putLong(it.id.toIndexCreatedKey(), currentTimeMillis())
                .commit()
            // Runs after the commit on a launched coroutine, so this call does not wait for it.
            cleanUpKeys()
        }
    }

    private fun String.toIndexKey() = "banner.$this.index"
    private fun String.toUUIDKey() = "banner.$this.uuid"
    private fun String.toIndexCreatedKey() = "banner.$this.created"

    private fun cleanUpKeys() {
        CoroutineDispatchers.launch {
            // Remove keys that are older than about a month
            Settings.defaultSettings.getKeys().forEach {
                if (it.startsWith("banner.") && it.endsWith(".created")) {
                    // 2628000000 ms is 730 hours, about 30.4 days.
                    if (Settings.defaultSettings.getLong(it) + 2628000000L < currentTimeMillis()) {
                        // For "banner.abc.created", dropping the 7-char prefix gives
                        // "abc.created", and dropping the 8-char ".created" suffix gives id "abc".
                        val withoutPrefix = it.substring(7)
                        val id = withoutPrefix.substring(0, withoutPrefix.length - 8)
                        Settings.defaultSettings.edit()
                            .remove(it)
                            .remove(id.toIndexKey())
                            .remove(id.toUUIDKey())
                            .commit()
                    }
                }
            }
        }
    }

    internal fun getBannerIndex(id: String) =
        Settings.defaultSettings.getInt(id.toIndexKey())

    internal fun getBannerUUID(id: String) =
        Settings.defaultSettings.getString(id.toUUIDKey())

    /**
     * Index and uuid come from what findBanner saved, while the parameters are resolved again on
     * each call.
     */
    override suspend fun click(bannerId: String, parameterContext: String?) =
        BannerApi.click(bannerId, getBannerIndex(bannerId), getBannerUUID(bannerId), getParameters(parameterContext))

    override suspend fun impression(bannerId: String, parameterContext: String?) =
        BannerApi.impression(bannerId, getBannerIndex(bannerId), getBannerUUID(bannerId), getParameters(parameterContext))

    override suspend fun dismiss(bannerId: String, parameterContext: String?) =
        BannerApi.dismiss(bannerId, getBannerIndex(bannerId), getBannerUUID(bannerId), getParameters(parameterContext))
}
