/*
 * Describes a font record: display name, download state and id, family, storage locations, and
 * separate OTF and TTF file sizes.
 */
package landatro.red.fonts.model

import red.platform.io.StorageTypeLocation

interface IFont {
    val displayName: String?
    val downloadable: Boolean
    val downloaded: Boolean
    val downloadId: Long?
    val fileLocation: String?
    val fontFamily: String?
    val id: Int
    val otfFileSize: Int
    val storageTypeLocation: StorageTypeLocation?
    val originalFileLocation: String?
    val ttfFileSize: Int
}
