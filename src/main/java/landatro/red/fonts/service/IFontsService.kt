package landatro.red.fonts.service

import java.io.File
import java.io.InputStream

import red.lifecycle.RedLiveData
import red.service.IService

import landatro.red.downloads.service.DownloadListener
import landatro.red.fonts.model.Configuration
import landatro.red.fonts.model.FontSet
import landatro.red.fonts.model.FontSetContext
import landatro.red.fonts.model.FontSetPlatform
import landatro.red.fonts.model.RedFont

/**
 * Contract for font lookup, font downloads and recent fonts. Optional arguments such as timestamp, fontSetId
 * and isDownloaded get their defaults here on the interface. Kotlin does not let an overriding
 * function declare its own defaults, so every implementation inherits these. The LiveData getters
 * return a stream to observe, and the suspend functions return a single result. Both
 * getFontsFromFileSystem overloads and getFontFromFileSystem have the same signatures as the
 * methods of PlatformFontsService. That object's stream-copying path asserts it is not on the main
 * thread. Download listeners get progress events on the main thread before the final success or
 * failure, so handlers must return quickly.
 */
interface IFontsService : IService {
    /**
     * Get font set.
     *
     * @param context Contextual type to match with the contextual fonts type field value of available registered fonts
     * @param platform Contextual platform to match with the contextual fonts platform field value of available registered fonts
     * @param languageTag Language tag of the font set
     * @return Returns the current font set for the parameters provided
     */
    suspend fun getFontSet(context: FontSetContext, platform: FontSetPlatform, languageTag: String): FontSet?

    /**
     * Search the provided or last set of available font suggestions.
     *
     * @param query Query to match font names
     * @return Returns list of registered red fonts that match the query
     */
    fun search(query: String): List<RedFont>

    /**
     * Get all installed system fonts on the device
     *
     * @return Returns list of installed system fonts on the device
     */
    fun getSystemFonts() : List<RedFont>

    /**
     * Path overload of getSystemFonts: returns the fonts whose file location or original file
     * location starts with path.
     * search is different: it looks at the provided or last set of font suggestions, not at the
     * fonts installed on the device. Pick this overload when the result must be limited to system
     * fonts, and search when it must come from registered suggestions.
     */
    fun getSystemFonts(path: String) : List<RedFont>

    /**
     * Get a live data stream of system fonts
     *
     * @return Returns a live data stream of system fonts found on the device
     */
    fun getSystemFontsLiveData() : RedLiveData<List<RedFont>>

    /**
     * Get live data stream of most recent fonts by update time field value DESC
     *
     * @param fontSetId Font set whose recent fonts are returned
     * @return Returns a live data stream of top recently updated by position, bolded and italic field values
     */
    fun getRecentFontsLiveData(fontSetId: Int): RedLiveData<List<RedFont>>

    /**
     * Update recent font.
     *
     * @param fontId Id of the font to update
     * @param fontSetId Font set the recent font belongs to
     * @param timestamp Time the font was used; null means now
     */
    fun updateRecents(fontId: Int, fontSetId: Int, timestamp: Long? = null)

    /**
     * Gets most recent fonts by update time field value DESC
     *
     * @param fontSetId Font set whose recent fonts are returned
     * @return Returns top recently updated by position, bolded and italic field values
     */
    fun getRecentFonts(fontSetId: Int): List<RedFont>

    /**
     * Clear recently selected fonts.
     *
     * @param fontSetId The font set id; null clears the recents of every font set
     */
    suspend fun clearRecentFonts(fontSetId: Int? = null)

    /**
     * Download font data. When passing a listener there will be periodic notification events on the main thread before success or fail.
     *
     * @param fontId Id of the font for the url
     * @param format Font format, e.g. ttf
     * @param listener Download event handler
     * @return Returns the download id
     */
    suspend fun downloadFont(fontId: Int, format: String, listener: DownloadListener?): Long

    /**
     * Stop font downloads that are associated with the font id
     *
     * @param fontId Id of the font
     * @return True if there was an download stopped
     */
    suspend fun deleteFontDownload(fontId: Int): Boolean

    /**
     * Remove downloaded font.
     *
     * @param fontId Id of the font
     */
    suspend fun removeFont(fontId: Int)

    /**
     * Delete downloaded files from file system.
     *
     */
    suspend fun deleteDownloadedFiles()

    /**
     * Clear all download caches
     *
     */
    suspend fun clearCache()

    /**
     * Get the list of downloaded font files from file system.
     *
     * @return Returns the list of downloaded font files from storage
     */
    suspend fun getDownloadedFonts(): List<RedFont>

    /**
     * Get a live stream of downloaded font data.
     *
     * @return Returns a live stream of downloaded fonts
     */
    fun getDownloadedFontsLiveData(): RedLiveData<List<RedFont>>

    /**
     * Retrieves font by id
     *
     * @param fontId The font id of the font to return.
     * @return Returns the font object found by the font id, or null if it can't be found
     */
    suspend fun getFont(fontId: Int): RedFont?

    /**
     * Returns list of downloaded and installed fonts on the device.
     *
     * @param forceRefresh (default false) Refresh the suggested fonts even if the last fetch has not timed out
     * @return Returns suggested system fonts +/- downloaded fonts
     */
    suspend fun getSuggestedFonts(platform: FontSetPlatform, context: FontSetContext, languageTag: String, forceRefresh: Boolean = false): List<RedFont>

    /**
     * Gets a live data stream of one-time system + downloaded fonts available
     *
     * @param forceRefresh (default false) refresh the suggested fonts even if the last fetch has not timed out?
     * @return Returns a live data stream of Fonts or an empty set
     */
    fun getSuggestedFontsLiveData(platform: FontSetPlatform, context: FontSetContext, languageTag: String, forceRefresh: Boolean = false): RedLiveData<List<RedFont>>

    /**
     * Retrieves all system fonts found in the device's font directories.
     *
     * @return Returns the list of system fonts found.
     */
    suspend fun getFontsFromFileSystem(): List<RedFont>

    /**
     * Retrieves all fonts found in the font directory or specific file.
     *
     * @param file The starting point to parse from.
     * @param isDownloaded Forces services to treat files from the file instead of the platform library.
     * @return Returns the list of fonts found or empty set.
     */
    suspend fun getFontsFromFileSystem(file: File, isDownloaded: Boolean = false): List<RedFont>

    /**
     * Retrieves font by file system read stream and the passed name
     *
     * @param stream Input stream to process
     * @param name Font name to use
     * @return Returns the font object or null
     */
    suspend fun getFontFromFileSystem(stream: InputStream, name: String): RedFont?

    suspend fun getConfiguration(): Configuration
}
