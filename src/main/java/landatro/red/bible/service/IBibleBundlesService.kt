package landatro.red.bible.service

import red.service.IService

import landatro.red.bible.model.BundlesMetaData

/**
 * Service for built-in Bible bundles. downloadBundles reports its outcome as a Boolean, so callers
 * must check the result.
 */
interface IBibleBundlesService : IService {
    /**
     * Get a built-in bible bundle.
     */
    suspend fun getSupportedBundle(): SupportedBibleBundle?

    /**
     * Gets the supported version ids.
     */
    suspend fun getSupportedVersionIds(): List<Pair<String, Int>>

    /**
     * Downloads bundles.
     * @return A boolean indicating success.
     */
    suspend fun downloadBundles(metaData: BundlesMetaData): Boolean
}
