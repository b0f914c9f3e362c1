/*
 * Holds a resolved font: the IFont fields plus the Android Typeface used to draw it, if one
 * loaded.
 */
package landatro.red.fonts.model

import android.graphics.Typeface
import red.platform.io.StorageTypeLocation
import red.platform.threads.freeze

/**
 * Built by Font.toRedFont, and every field is read-only.
 */
class RedFont(
    override val id: Int,
    override val displayName: String,
    override val fontFamily: String?,
    override val downloadable: Boolean,
    override val downloaded: Boolean,
    override val downloadId: Long?,
    override val otfFileSize: Int,
    override val ttfFileSize: Int,
    override val fileLocation: String?,
    override val originalFileLocation: String?,
    override val storageTypeLocation: StorageTypeLocation?,
    val platformFont: Typeface?,
) : IFont {
    /**
     * Freezing in the initializer applies to each instance before the constructor returns.
     */
    init {
        this@RedFont.freeze()
    }
}
