/*
 * Implements the fonts service on top of FontStore, the remote FontsApi, Settings and the download
 * manager. Reads of font sets and suggested fonts first refresh from the API, then answer from the
 * database. A refresh happens when it is forced, or when the timestamp saved in Settings for that
 * platform, context and language is older than its timeout. Errors while refreshing suggested
 * fonts are logged and swallowed, but a failed font-set refresh propagates out of getFontSet. Each
 * font download adds a listener to a shared, lock-guarded set, and that listener gets this object
 * as its completion listener so onComplete can remove it.
 */
package landatro.red.fonts.service

import red.service.ServicePropertyProvider
import red.service.ServicePropertyProviderImpl
import red.service.ServiceRegistry
import java.io.File
import java.io.InputStream
import red.Red
import red.lifecycle.RedLiveData
import red.platform.Log
import red.platform.PlatformType
import red.platform.currentTimeMillis
import red.platform.getPlatformType
import red.platform.http.RequestBuilder
import red.platform.http.headers.Header
import red.platform.http.headers.Referer
import red.platform.http.headers.UserAgent
import red.platform.io.StorageType
import red.platform.io.StorageTypeResult
import red.platform.io.getAppAppropriateFileLocation
import red.platform.io.getFileSystem
import red.platform.localization.Locales
import red.platform.localization.toLowerCase
import red.platform.settings.Settings
import red.platform.threads.AtomicReference
import red.platform.threads.Lock
import red.platform.threads.freeze
import red.platform.threads.setAssertTrue
import red.platform.threads.withLock
import red.tasks.CoroutineDispatchers
import red.tasks.assertNotMainThread
import landatro.red.downloads.model.DownloadHeaders
import landatro.red.downloads.model.DownloadPriority
import landatro.red.downloads.service.DownloadListener
import landatro.red.downloads.service.Downloads
import landatro.red.fonts.api.FontsApi
import landatro.red.fonts.model.Configuration
import landatro.red.fonts.model.Font
import landatro.red.fonts.model.FontSet
import landatro.red.fonts.model.FontSetContext
import landatro.red.fonts.model.FontSetPlatform
import landatro.red.fonts.model.RedFont
import landatro.red.fonts.model.toRedFont

/**
 * Both resolve the IFontsService through the service registry by its interface class: the first as
 * a property provider, the second by direct lookup.
 */
fun FontsService(): ServicePropertyProvider<IFontsService> = ServicePropertyProviderImpl(IFontsService::class)
fun getFontsService(): IFontsService = ServiceRegistry.get(IFontsService::class)

internal class FontsServiceImpl : IFontsService, DownloadCompletionListener {

    override suspend fun getConfiguration(): Configuration {
        return FontsApi.getConfiguration()
    }

    // refreshes the suggested fonts if needed, then reads them from the db
    override suspend fun getSuggestedFonts(
        platform: FontSetPlatform,
        context: FontSetContext,
        languageTag: String,
        forceRefresh: Boolean,
    ): List<RedFont> {
        // refreshFonts logs its own errors, so a failed API fetch still falls through to the
        // database read.
        maybeRefreshFonts(platform = platform, context = context, languageTag = languageTag, forceRefresh = forceRefresh)
        return getSuggestedFontsFromDb(platform = platform, context = context, languageTag = languageTag)
    }

    // live data version of suggested fonts; the refresh runs in the background
    override fun getSuggestedFontsLiveData(
        platform: FontSetPlatform,
        context: FontSetContext,
        languageTag: String,
        forceRefresh: Boolean,
    ): RedLiveData<List<RedFont>> {
        // The refresh is launched and not awaited. The live data is built from the database query
        // straight away.
        CoroutineDispatchers.launch { maybeRefreshFonts(platform = platform, context = context, languageTag = languageTag, forceRefresh = forceRefresh) }
        return FontStore.getSuggestedFonts(platform = platform, context = context, languageTag = languageTag)
    }

    // Resolves the font set, which may itself be refreshed from the API, then fetches and stores
    // its fonts. A failure in either step is logged and ends the refresh, and a null font set ends
    // it quietly.
    private suspend fun refreshFonts(
        platform: FontSetPlatform,
        context: FontSetContext,
        languageTag: String,
    ) {
        val fontSet = try {
            getFontSet(
                context = context,
                platform = platform,
                languageTag = languageTag,
            )
        } catch (e: Exception) {
            Log.e("red-fonts", "error refreshing font set", e)
            null
        } ?: return

        try {
            getSuggestedFonts(fontSet = fontSet, languageTag = languageTag)
        } catch (e: Exception) {
            Log.e("red-fonts", "error refreshing fonts", e)
        }
    }

    private suspend fun getSuggestedFonts(
        fontSet: FontSet,
        languageTag: String,
    ): List<RedFont> {
        // An empty list throws before setFontsProto runs, so the stored fonts stay as they were. A
        // null response fails at the !! below instead. refreshFonts logs both.
        val fonts = FontsApi.getFonts(setId = fontSet.id)
        if (fonts?.fonts?.isEmpty() == true) {
            throw NullPointerException("error getting fonts from api")
        }

        val suggestedFonts = FontStore.setFontsProto(fontSet, fonts?.fonts!!, languageTag)
        // The fetch time is saved only when the stored set yields suggestions. An empty result is
        // therefore fetched again on the next call rather than after the timeout.
        if (suggestedFonts.isNotEmpty()) {
            Settings.defaultSettings.edit()
                .putLong(getFontsFetchKey(context = fontSet.context, languageTag = languageTag), currentTimeMillis())
                .commit()

            Settings.defaultSettings.edit()
                .putString(CURRENT_FONT_LANGUAGE, languageTag)
                .commit()
        }

        return suggestedFonts
    }

    private fun getSuggestedFontsFromDb(
        platform: FontSetPlatform,
        context: FontSetContext,
        languageTag: String,
    ): List<RedFont> {
        return FontStore.getSuggestedFontsSync(
            platform = platform,
            context = context,
            languageTag = languageTag,
        )
    }

    private suspend fun maybeRefreshFonts(
        platform: FontSetPlatform,
        context: FontSetContext,
        languageTag: String,
        forceRefresh: Boolean = false,
    ) {
        if (!forceRefresh) {
            // only refresh once the last fetch is older than the timeout
            val lastFetched = Settings.defaultSettings.getLong(getFontsFetchKey(context, languageTag), 0)
            // With no saved timestamp the default of 0 makes the first call always refresh.
            // Example: a fetch saved at 1,000,000,000 ms refreshes again only once the clock
            // passes 1,200,000,000.
            if (currentTimeMillis() > FONTS_FETCH_TIMEOUT + lastFetched) {
                refreshFonts(platform = platform, context = context, languageTag = languageTag)
            }
        } else {
            // A forced refresh clears the API's font-set cache for these arguments, then refreshes
            // whatever the timestamp says.
            FontsApi.clearFontSetsCache(platform, languageTag, context)
            refreshFonts(platform = platform, context = context, languageTag = languageTag)
        }
    }

    // Database first. On a miss the font is fetched from the API, stored with no download state
    // and returned. The API font must carry an id, or the !! throws.
    override suspend fun getFont(fontId: Int): RedFont {
        val dbFont = FontStore.getFont(fontId)
        if (dbFont != null) {
            return dbFont
        }

        val proto = FontsApi.getFont(fontId)
            ?: throw NullPointerException("Couldn't get font from api")
        val font = Font(
            id = proto.id!!,
            displayName = proto.displayName,
            fontFamily = proto.fontFamily,
            ttfFileSize = proto.formatData?.ttf?.fileSize ?: 0,
            otfFileSize = proto.formatData?.otf?.fileSize ?: 0,
            downloadable = proto.downloadable,
            downloaded = false,
            downloadId = null,
            fileLocation = null,
            originalFileLocation = null,
            storageTypeLocation = null,
        )

        FontStore.setFont(font)
        // Returns the value just built rather than reading the stored row back.
        return font.toRedFont()
    }

    // refreshes the font set if needed, then reads it from the db
    override suspend fun getFontSet(
        context: FontSetContext,
        platform: FontSetPlatform,
        languageTag: String,
    ): FontSet? {
        maybeRefreshFontSet(
            platform = platform,
            context = context,
            languageTag = languageTag,
        )
        return getFontSetFromDb(
            context = context,
            platform = platform,
            languageTag = languageTag
        )
    }

    // Asks the API for sets that match the platform, language and context, and asks again for the
    // defaults when none come back. In either case the first set is stored under the requested
    // language and the prefs are saved. Having no default set either throws.
    private suspend fun refreshFontSet(
        platform: FontSetPlatform,
        languageTag: String,
        context: FontSetContext,
    ): FontSet? {
        val existingFonts = FontsApi.getFontSets(
            platform = platform,
            language = languageTag,
            context = context,
            fields = listOf("id", "context", "platform")
        )
        val fontSets = existingFonts?.sets
        if (!fontSets.isNullOrEmpty()) {
            val fontSet = fontSets.firstOrNull() ?: throw NullPointerException("Failed to get font set, sets data is null")
            FontStore.setFontSet(fontSet = fontSet, languageTag = languageTag)
            setPrefs(platform = platform, context = context, languageTag = languageTag)
            return fontSet
        }
        // fall back to the default font set
        val defaultFonts = FontsApi.getFontSets(
            platform = platform,
            language = languageTag,
            context = context,
            defaults = true,
            fields = listOf("id", "context", "platform")
        )
        val fontSet = defaultFonts?.sets?.firstOrNull() ?: throw NullPointerException("Failed to get default font set")
        FontStore.setFontSet(fontSet = fontSet, languageTag = languageTag)
        setPrefs(platform = platform, context = context, languageTag = languageTag)
        return fontSet
    }

    // Three separate commits: the fetch time that maybeRefreshFontSet compares against, and the
    // language and context last used.
    private fun setPrefs(
        platform: FontSetPlatform,
        context: FontSetContext,
        languageTag: String,
    ) {
        Settings.defaultSettings.edit()
            .putLong(getFontSetFetchKey(platform, context, languageTag), currentTimeMillis())
            .commit()

        Settings.defaultSettings.edit()
            .putString(CURRENT_FONT_LANGUAGE, languageTag)
            .commit()

        Settings.defaultSettings.edit()
            .putString(CURRENT_FONT_CONTEXT, context.name)
            .commit()
    }

    private suspend fun maybeRefreshFontSet(
        platform: FontSetPlatform,
        context: FontSetContext,
        languageTag: String,
        forceRefresh: Boolean = false,
    ) {
        if (!forceRefresh) {
            // only refresh once the last fetch is older than the timeout
            val lastFetched = Settings.defaultSettings.getLong(getFontSetFetchKey(platform, context, languageTag), 0)
            // Same timeout rule as maybeRefreshFonts, but with the longer FONT_SET_FETCH_TIMEOUT
            // and a key that includes the platform. getFontSet never passes forceRefresh, so only
            // this branch runs from there.
            if (currentTimeMillis() > FONT_SET_FETCH_TIMEOUT + lastFetched) {
                refreshFontSet(
                    platform = platform,
                    languageTag = languageTag,
                    context = context,
                )
            }
        } else {
            FontsApi.clearFontSetsCache(platform, languageTag, context)
            refreshFontSet(
                platform = platform,
                languageTag = languageTag,
                context = context
            )
        }
    }

    private fun getFontSetFromDb(
        context: FontSetContext,
        platform: FontSetPlatform,
        languageTag: String,
    ): FontSet? {
        return FontStore.getFontSet(
            context = context,
            platform = platform,
            languageTag = languageTag,
        )
    }

    override suspend fun getDownloadedFonts(): List<RedFont> {
        return FontStore.getDownloadedFontsSync()
    }

    override fun getDownloadedFontsLiveData(): RedLiveData<List<RedFont>> {
        return FontStore.getDownloadedFonts()
    }

    // returns download id
    override suspend fun downloadFont(fontId: Int, format: String, listener: DownloadListener?): Long {
        // Each font and format pair gets a fixed file name such as file_12.otf, so downloading the
        // same pair again targets the same path.
        val fileLocation = getStorageTypeLocation()
        val fontPath = getFileSystem().newFile(
            fileLocation.file,
            "file_${fontId}.$format",
        )

        val innerListener = FontDownloadListener(
            fontId = fontId,
            storageTypeResult = StorageTypeResult(file = fontPath, location = fileLocation.location),
            originalListener = listener,
            completionListener = this,
        )
        innerListener.freeze()
        // The set is replaced under the lock with the old set plus this listener, before Downloads
        // learns of the listener. onListenerCompleted removes it later.
        activeListenersLock.withLock { activeListeners.setAssertTrue(activeListeners.value + innerListener) }
        Downloads.addListener(innerListener)

        val fontUrl = FontsApi.getFontDownloadUrl(fontId, format)
        // The header objects fill a throwaway request builder only so their Referer and User-Agent
        // values can be copied into the download headers. The !! calls below require both to be
        // set.
        val requestBuilder = RequestBuilder()
        val userAgent: Header = UserAgent()
        userAgent.addHeaders(requestBuilder, null)
        val referer: Header = Referer()
        referer.addHeaders(requestBuilder, null)

        // The client label sent as X-LandaTro-Client depends on the application id. Unlisted ids
        // get the default label.
        val client = when (Red.applicationId) {
            "church.life.biblelens" -> "lens"
            "com.valneren.kids", "tv.lifechurch.bible.kids" -> "bafk"
            else -> "landatro"
        }
        // JavaScript reports as web. Other platforms send their enum name lowercased with the
        // English locale, so the value does not change with the device language.
        val appPlatform = when (getPlatformType()) {
            PlatformType.JavaScript -> "web"
            else -> getPlatformType().name.toLowerCase(Locales.english)
        }

        return Downloads.download(
            headers = DownloadHeaders(
                headers = mapOf(
                    "Accept" to listOf("font/$format"),
                    "Accept-Language" to listOf(Locales.default.tag),
                    "Referer" to listOf(requestBuilder.header("Referer")!!),
                    "User-Agent" to listOf(requestBuilder.header("User-Agent")!!),
                    "X-LandaTro-Client" to listOf(client),
                    "X-LandaTro-App-Version" to listOf(Red.versionCode.toString()),
                    "X-LandaTro-App-Platform" to listOf(appPlatform),
                )
            ),
            url = fontUrl,
            file = fontPath,
            priority = DownloadPriority.Immediate
        )
    }

    // Returns false when the font is unknown, has no file location, or its file cannot be deleted.
    // Only after a successful delete are the download id and downloaded flag cleared and the
    // location set to an empty string.
    override suspend fun deleteFontDownload(fontId: Int): Boolean {
        val fontDb = FontStore.getFont(fontId) ?: return false
        val fileLocation = fontDb.fileLocation
        if (fileLocation.isNullOrEmpty()) {
            return false
        }
        val path = getFileSystem().newFile(fileLocation)
        val status = getFileSystem().deleteFile(path)
        if (status) {
            FontStore.deleteDownloadId(fontId)
            FontStore.setFontDownloaded(fontId, false)
            FontStore.setFontFileLocation(fontId, "")
            return true
        }
        return false
    }

    override fun search(query: String): List<RedFont> {
        return FontStore.search(query)
    }

    // A null timestamp means the current time.
    override fun updateRecents(fontId: Int, fontSetId: Int, timestamp: Long?) {
        FontStore.updateRecentFont(
            fontId = fontId,
            fontSetId = fontSetId,
            used = timestamp ?: currentTimeMillis(),
        )
    }

    override fun getRecentFonts(fontSetId: Int): List<RedFont> {
        return FontStore.getRecentFontsSync(id = fontSetId)
    }

    override fun getRecentFontsLiveData(fontSetId: Int): RedLiveData<List<RedFont>> {
        return FontStore.getRecentFonts(id = fontSetId)
    }

    override suspend fun getFontsFromFileSystem(): List<RedFont> {
        return PlatformFontsService.getFontsFromFileSystem()
    }

    override suspend fun getFontsFromFileSystem(
        file: File,
        isDownloaded: Boolean,
    ): List<RedFont> {
        return PlatformFontsService.getFontsFromFileSystem(file, isDownloaded)
    }

    override suspend fun getFontFromFileSystem(
        fontFile: InputStream,
        fontName: String,
    ): RedFont? {
        return PlatformFontsService.getFontFromFileSystem(
            fontFile,
            fontName,
        )
    }

    override fun getSystemFonts(): List<RedFont> {
        assertNotMainThread()
        return FontStore.getSystemFontsSync()
    }

    override fun getSystemFontsLiveData(): RedLiveData<List<RedFont>> {
        return FontStore.getSystemFonts()
    }

    override fun getSystemFonts(path: String): List<RedFont> {
        assertNotMainThread()
        return FontStore.getSystemFontsInDir(path)
    }

    // Tries to delete the file first and ignores whether that worked, then drops the font row.
    override suspend fun removeFont(fontId: Int) {
        deleteFontDownload(fontId)
        FontStore.deleteFont(fontId)
    }

    // Walks every downloaded id. A downloadable font loses its file. A downloaded font with a
    // negative id, the range that getSystemFontId hands out, is removed entirely, file and row.
    // One font can go through both branches, and an id with no row is skipped.
    override suspend fun deleteDownloadedFiles() {
        val downloadedFonts = FontStore.getDownloadedFontIds()

        downloadedFonts.forEach { fontId ->
            val font = FontStore.getFont(fontId) ?: return@forEach
            if (font.downloadable && font.downloaded) {
                deleteFontDownload(fontId)
            }
            if (font.downloaded && font.id < 0) {
                removeFont(fontId)
            }
        }
    }

    override suspend fun clearRecentFonts(fontSetId: Int?) {
        // Runs the blocking store call on the IO dispatcher, because FontStore asserts it is off
        // the main thread.
        CoroutineDispatchers.withIO {
            FontStore.clearRecentFonts(fontSetId = fontSetId)
        }
    }

    // Clears both API caches and removes every setting whose key starts with red.fonts. That
    // covers the fetch timestamps, the current language and context, and the system font id
    // counter. The next reads therefore refetch, and system ids start again at -1.
    override suspend fun clearCache() {
        FontsApi.clearFontSetsCache(null, null, null)
        FontsApi.clearFontsCache(null)
        val fontsKeys = Settings.defaultSettings.getKeys()
        val editor = Settings.defaultSettings.edit()
        fontsKeys.forEach {
            if (it.startsWith("red.fonts")) {
                editor.remove(it)
            }
        }
        editor.commit()
    }

    private fun getFontsFetchKey(context: FontSetContext, languageTag: String): String {
        // This key leaves out the platform, so all platforms share one suggested-fonts timestamp
        // per context and language.
        return "red.fonts.fetched.fonts.${context.name}.${languageTag}"
    }

    private fun getFontSetFetchKey(platform: FontSetPlatform, context: FontSetContext, languageTag: String): String {
        return "red.fonts.fetched.fontSet.${platform.name}.${context.name}.${languageTag}"
    }

    // This object is handed to each FontDownloadListener as its completionListener. The call
    // removes that listener from the active set.
    override fun onComplete(listener: DownloadListener) {
        onListenerCompleted(listener)
    }

    companion object {
        /**
         * These live in the companion, so every service instance shares one active listener set.
         * The lock serializes its read-then-replace updates.
         */
        private val activeListenersLock = Lock()
        private val activeListeners = AtomicReference(emptySet<DownloadListener>().apply { freeze() })
            .apply { freeze() }
        private const val SYSTEM_FONT_ID_KEY = "red.fonts.system.font.id"

        private const val FONTS_FETCH_TIMEOUT = 200_000_000L // ~2.3 days
        private const val FONT_SET_FETCH_TIMEOUT = 500_000_000L // 5.787 days

        private const val CURRENT_FONT_LANGUAGE = "red.fonts.current.language"
        private const val CURRENT_FONT_CONTEXT = "red.fonts.current.context"

        /**
         * Each call hands out the next negative id and saves it. With nothing stored, the first
         * call returns -1 and the next returns -2. The read and the write are not done under a
         * lock.
         */
        internal fun getSystemFontId(): Int {
            val nextId = Settings.defaultSettings.getInt(SYSTEM_FONT_ID_KEY, 0) - 1
            Settings.defaultSettings.edit().putInt(SYSTEM_FONT_ID_KEY, nextId).commit()
            return nextId
        }

        internal fun onListenerCompleted(listener: DownloadListener) {
            activeListenersLock.withLock {
                activeListeners.setAssertTrue(activeListeners.value - listener)
            }
        }

        /**
         * Prefers a red/fonts directory under the persistent app location and creates it when
         * missing. If it cannot be created, the base location is returned instead.
         */
        internal suspend fun getStorageTypeLocation(): StorageTypeResult {
            val fileLocation = getAppAppropriateFileLocation(getFileSystem(), StorageType.Persistent)
            val dir = getFileSystem().newFile(fileLocation.file, "/red/fonts")
            if (getFileSystem().exists(dir)) {
                return StorageTypeResult(dir, fileLocation.location)
            }
            return if (getFileSystem().mkdirs(dir)) {
                StorageTypeResult(dir, fileLocation.location)
            } else fileLocation
        }
    }
}
