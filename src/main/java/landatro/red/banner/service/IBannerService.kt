package landatro.red.banner.service

import red.service.IService
import landatro.red.banner.model.Banner
import landatro.red.banner.model.BannerConfiguration
import landatro.red.banner.model.BannerConfigurationId
import landatro.red.banner.model.BannerServerConfiguration
import landatro.red.banner.model.BannerServerConfigurations

/**
 * Defines the contract for loading, adding, editing, deleting, and tracking
 * the interaction of banners.
 */
public interface IBannerService: IService {
    /** Resolves configuration parameter placeholders for dynamic banner values. */
    public var parameterResolver: ParameterResolver?

    /** Returns the banner configuration. */
    public suspend fun getConfiguration(): BannerConfiguration

    /**
     * Adds a new banner configuration and returns its ID.
     *
     * @param config The banner configuration to persist.
     */
    public suspend fun addBanner(config: BannerServerConfiguration): BannerConfigurationId

    /**
     * Edits an existing banner configuration.
     *
     * @param config The banner configuration to update.
     */
    public suspend fun editBanner(config: BannerServerConfiguration)

    /**
     * Deletes the provided banner.
     *
     * @param id The ID of the banner to delete.
     */
    public suspend fun deleteBanner(id: Int)

    /**
     * Finds the current banner to display for the provided identifier.
     *
     * @param id The requested banner identifier, or null when none is given.
     */
    public suspend fun findBanner(id: String? = null): Banner?

    /** Returns all banner configurations. */
    public suspend fun getBanners(): BannerServerConfigurations

    /**
     * Records that the dismiss action has been triggered for
     * a specific banner ID.
     *
     * @param bannerId The ID of the banner.
     * @param action The action the dismiss was triggered on
     */
    public suspend fun dismiss(bannerId: String, action: String? = null)

    /**
     * Records that the click action has been triggered for
     * a specific banner ID.
     *
     * @param bannerId The ID of the banner.
     * @param action The action the click event happened on
     */
    public suspend fun click(bannerId: String, action: String? = null)

    /**
     * Records that the impression has been triggered for a
     * specific banner ID.
     *
     * @param bannerId The ID of the banner.
     * @param action The action the impression happened on
     */
    public suspend fun impression(bannerId: String, action: String? = null)
}
