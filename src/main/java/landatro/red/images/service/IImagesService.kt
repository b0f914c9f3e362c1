package landatro.red.images.service

import red.service.IService
import landatro.red.bible.reference.BibleReference
import landatro.red.images.model.ImageCategory
import landatro.red.images.model.ImageMetadata
import landatro.red.images.model.ImageOrientation
import landatro.red.images.model.Images

/**
 * Every call suspends, so callers must be inside a coroutine.
 */
interface IImagesService : IService {

    /**
     * Declared with no arguments, so it cannot target one reference or category.
     */
    suspend fun clearCache()

    /**
     * Returns Images for the verse displayed on the Reader Screen.
     */
    suspend fun getImagesForReader(
        reference: BibleReference? = null,
        version: String? = null,
        category: ImageCategory? = null,
        orientation: ImageOrientation? = null,
        count: Int = 1
    ): Images

    /**
     * Returns Images based on the parameters.
     */
    suspend fun getImages(
        reference: BibleReference? = null,
        version: String? = null,
        category: ImageCategory? = null,
        orientation: ImageOrientation? = null,
        count: Int = 1
    ): Images

    /**
     * Returns the full ImageMetadata from a dam imageId.
     */
    suspend fun getImage(id: Int): ImageMetadata
}
