package landatro.red.fonts.model

import red.platform.io.StorageTypeLocation
import red.platform.threads.freeze

/**
 * Every field except id has a default, so a font can be built from its id alone.
 */
data class Font(
    override val id: Int,
    override val displayName: String? = null,
    override val fontFamily: String? = null,
    override val ttfFileSize: Int = 0,
    override val otfFileSize: Int = 0,
    override val downloadable: Boolean = false,
    override val downloaded: Boolean = false,
    override val downloadId: Long? = null,
    override val fileLocation: String? = null,
    override val originalFileLocation: String? = null,
    override val storageTypeLocation: StorageTypeLocation? = null
) : ProtoFont(), IFont {
    init {
        // Freeze model instances on creation so they are readonly. We create new instances and update with copy()
        this.freeze()
    }

    /**
     * Returns id, so this nullable override never yields null here.
     */
    val id_2: Int? = id
}
