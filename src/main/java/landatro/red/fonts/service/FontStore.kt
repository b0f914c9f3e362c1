/*
 * Wraps the fonts database queries in blocking calls and RedLiveData reads, and maps each row to a
 * frozen RedFont or FontSet. Replacing a font set is a chain of steps. setFontsProto merges the
 * API fonts with the download state already stored. setFonts then stores the set, its language and
 * each font inside one transaction, keeps each font's usage timestamp, reads the suggested fonts
 * back and rebuilds the search index from them. The methods that return RedLiveData skip the
 * main-thread assertion, and every other method makes it.
 */
package landatro.red.fonts.service

import red.database.toListLiveData
import red.lifecycle.RedLiveData
import red.platform.io.StorageTypeLocation
import red.platform.threads.freeze
import red.tasks.assertNotMainThread
import landatro.red.fonts.db.FontsDb
import landatro.red.fonts.db.getQueries
import landatro.red.fonts.ext.isFromSystem
import landatro.red.fonts.model.Font
import landatro.red.fonts.model.FontSet
import landatro.red.fonts.model.FontSetContext
import landatro.red.fonts.model.FontSetPlatform
import landatro.red.fonts.model.ProtoFont
import landatro.red.fonts.model.RedFont
import landatro.red.fonts.model.toRedFont

object FontStore {
    /**
     * Row mapper shared by every font query. The positional Font constructor takes
     * originalFileLocation before storageTypeLocation, which is the reverse of the row order. Both
     * each mapped value and the lambda itself are frozen.
     */
    private val redFontMapper: (id: Int, displayName: String, fontFamily: String?, otfFileSize: Int, ttfFileSize: Int, downloadable: Boolean, downloaded: Boolean, downloadId: Long?, fileLocation: String?, storageTypeLocation: StorageTypeLocation?, originalFileLocation: String?) -> RedFont =
        { id: Int, displayName: String, fontFamily: String?, otfFileSize: Int, ttfFileSize: Int, downloadable: Boolean, downloaded: Boolean, downloadId: Long?, fileLocation: String?, storageTypeLocation: StorageTypeLocation?, originalFileLocation: String? ->
            Font(id, displayName, fontFamily, otfFileSize, ttfFileSize, downloadable, downloaded, downloadId, fileLocation, originalFileLocation, storageTypeLocation).toRedFont().also { it.freeze() }
        }.also { it.freeze() }

    /**
     * Maps a font-set row. A null platform or context makes the !! throw.
     */
    private val fontSetMapper: (id: Int, platform: FontSetPlatform?, context: FontSetContext?) -> FontSet =
        { id: Int, platform: FontSetPlatform?, context: FontSetContext? -> FontSet(id, platform!!, context!!).also { it.freeze() } }.also { it.freeze() }

    /**
     * Rebuilds the search table from scratch. It clears every entry, then adds one per font with
     * content "displayName fontFamily", using an empty family when it is null, so a font named A
     * with no family is indexed as "A ". The transaction means a failure partway leaves the old
     * entries in place.
     */
    private fun index(list: List<RedFont>) {
        assertNotMainThread()

        getQueries(FontsDb).transaction {
            getQueries(FontsDb).deleteFontSearch()
            list.forEach { redFont ->
                getQueries(FontsDb).addFontSearch(
                    fontId = redFont.id,
                    content = "${redFont.displayName} ${redFont.fontFamily?:""}"
                )
            }
        }
    }

    /**
     * Results cover only the fonts indexed by the last setFonts call, because index is called
     * nowhere else.
     */
    fun search(query: String): List<RedFont> {
        assertNotMainThread()
        return getQueries(FontsDb).search(query, mapper = redFontMapper).executeAsList()
    }

    fun getSuggestedFontsSync(platform: FontSetPlatform, context: FontSetContext, languageTag: String): List<RedFont> {
        assertNotMainThread()
        return getQueries(FontsDb).getSuggestedFonts(
            context = context,
            platform = platform,
            languageTag = languageTag,
            mapper = redFontMapper
        ).executeAsList()
    }

    fun getSuggestedFonts(platform: FontSetPlatform, context: FontSetContext, languageTag: String): RedLiveData<List<RedFont>> {
        return getQueries(FontsDb).getSuggestedFonts(
            context = context,
            platform = platform,
            languageTag = languageTag,
            mapper = redFontMapper
        ).toListLiveData()
    }

    /**
     * Null when no row has this id.
     */
    fun getFont(id: Int): RedFont? {
        assertNotMainThread()
        return getQueries(FontsDb).getFont(id, redFontMapper).executeAsOneOrNull()
    }

    fun getAllFontIds(): List<Int> {
        assertNotMainThread()
        return getQueries(FontsDb).getFontIds().executeAsList()
    }

    fun getDownloadedFontsSync(): List<RedFont> {
        assertNotMainThread()
        return getQueries(FontsDb).getDownloadedFonts(redFontMapper).executeAsList()
    }

    fun getDownloadedFonts(): RedLiveData<List<RedFont>> {
        return getQueries(FontsDb).getDownloadedFonts(redFontMapper).toListLiveData()
    }

    fun getDownloadedFontIds(): List<Int> {
        assertNotMainThread()
        return getQueries(FontsDb).getDownloadedFontIds().executeAsList()
    }

    fun getSystemFontsSync(): List<RedFont> {
        assertNotMainThread()
        return getQueries(FontsDb).getSystemFonts(redFontMapper).executeAsList()
    }

    fun getSystemFonts(): RedLiveData<List<RedFont>> {
        return getQueries(FontsDb).getSystemFonts(redFontMapper).toListLiveData()
    }

    fun getSystemFontsInDir(path: String): List<RedFont> {
        assertNotMainThread()
        return getQueries(FontsDb).getSystemFontsInDir(path, redFontMapper).executeAsList()
    }

    /**
     * The id here is a font set id, and the query returns the fonts used within that set.
     */
    fun getRecentFontsSync(id: Int): List<RedFont> {
        assertNotMainThread()
        return getQueries(FontsDb).getRecentFonts(id, redFontMapper).executeAsList()
    }

    fun getRecentFonts(id: Int): RedLiveData<List<RedFont>> {
        return getQueries(FontsDb).getRecentFonts(id, redFontMapper).toListLiveData()
    }

    /**
     * A null timestamp is stored as 0, the same value setFonts gives a font that has never been
     * used in the set.
     */
    fun updateRecentFont(fontSetId: Int, fontId: Int, used: Long?) {
        assertNotMainThread()
        return getQueries(FontsDb).addOrReplaceFontSetFont(fontSetId, fontId, used ?: 0L)
    }

    /**
     * A font set id clears only that set's recents; null clears the recents of every set.
     */
    fun clearRecentFonts(fontSetId: Int? = null) {
        assertNotMainThread()

        fontSetId?.let {
            getQueries(FontsDb).clearRecentFonts(fontSetId)
        } ?: run {
            getQueries(FontsDb).clearAllRecentFonts()
        }
    }

    /**
     * Builds Font rows from the API protos while keeping the local state already stored for each
     * id: downloaded flag, download id and file locations. A refresh therefore does not lose
     * finished downloads. Each proto must carry an id and a displayName, or the !! throws. Missing
     * format data gives a file size of 0.
     */
    fun setFontsProto(fontSet: FontSet, fonts: List<ProtoFont>, languageTag: String): List<RedFont> {
        assertNotMainThread()

        val db_fonts = mutableListOf<Font>()
        getQueries(FontsDb).transaction {
            // Read once before the loop. A font counts as downloaded only if its id is in this
            // list.
            val downloadIds = getDownloadedFontIds()
            fonts.forEach { protoFont ->
                val existing_db_font = getQueries(FontsDb).getFont(protoFont.id!!).executeAsOneOrNull()
                val db_font = Font(
                    id = protoFont.id!!,
                    displayName = protoFont.displayName!!,
                    fontFamily = protoFont.fontFamily,
                    otfFileSize = protoFont.formatData?.otf?.fileSize ?: 0,
                    ttfFileSize = protoFont.formatData?.ttf?.fileSize ?: 0,
                    downloadable = protoFont.downloadable,
                    downloaded = downloadIds.contains(protoFont.id!!),
                    downloadId = existing_db_font?.downloadId,
                    fileLocation = existing_db_font?.fileLocation,
                    originalFileLocation = existing_db_font?.originalFileLocation
                )
                db_fonts.add(db_font)
            }
        }

        // storageTypeLocation is not set here, but setFont takes the stored value from the
        // existing row first.
        return setFonts(fontSet, db_fonts, languageTag = languageTag)
    }

    /**
     * In one transaction, stores the set and its language, upserts each font and its link to the
     * set, and drops recent entries for fonts that left the set. After the transaction it returns
     * the suggested fonts and reindexes search with them.
     */
    private fun setFonts(fontSet: FontSet, fonts: List<Font>, languageTag: String): List<RedFont> {
        assertNotMainThread()

        getQueries(FontsDb).transaction {
            getQueries(FontsDb).addOrReplaceFontSet(
                id = fontSet.id,
                platform = fontSet.platform,
                context = fontSet.context
            )
            getQueries(FontsDb).addOrReplaceFontSetLanguage(
                fontSetId = fontSet.id,
                languageTag = languageTag
            )

            // Starts as every font that is recent in this set. Each incoming font is removed from
            // it, so what remains are recents that dropped out of the set. For example, recents
            // [3, 5, 9] and new fonts [5, 7] leave [3, 9].
            val recentFontIds = getQueries(FontsDb).getRecentFonts(fontSet.id).executeAsList().map {it.id}.toMutableList()

            fonts.forEach { font ->
                recentFontIds.remove(font.id_2!!)
                setFont(font)
                // The existing link is read first so its used timestamp survives the replace; a
                // font new to the set gets 0.
                val fontSetFont = getQueries(FontsDb).getFontSetFont(fontSet.id, fontId = font.id_2).executeAsOneOrNull()
                getQueries(FontsDb).addOrReplaceFontSetFont(
                    fontSetId = fontSet.id,
                    fontId = font.id_2,
                    used = fontSetFont?.used ?: 0
                )
            }

            // clear recent entries of non-system fonts that are no longer in the new set of font set fonts.
            recentFontIds.forEach { fontId ->
                if (!fontId.isFromSystem()) {
                    getQueries(FontsDb).clearRecentFont(fontSet.id, fontId = fontId)
                }
            }
        }

        // The reindex runs after the transaction and over the suggested fonts as read back. Search
        // therefore covers only the fonts that the suggestion query returns.
        return getSuggestedFontsSync(fontSet.platform, fontSet.context, languageTag).also { index(it) }
    }

    /**
     * Upserts one font. A null download id is written as 0, and the storage type, like the
     * locations, comes from the stored row first. When called from setFonts, both reads below run
     * inside that transaction.
     */
    fun setFont(font: Font) {
        assertNotMainThread()

        val downloadedList = getDownloadedFontIds()
        val existingDbFont = getQueries(FontsDb).getFont(font.id_2!!).executeAsOneOrNull()
        getQueries(FontsDb).addOrReplaceFont(
            font.id_2,
            font.displayName!!,
            font.fontFamily,
            font.otfFileSize,
            font.ttfFileSize,
            font.downloadable,

            // keep the downloaded flag if the font was previously downloaded
            downloaded = downloadedList.contains(font.id_2) || font.downloaded,

            downloadId = font.downloadId ?: 0,

            // prefer the locations already stored in the db
            fileLocation = existingDbFont?.fileLocation ?: font.fileLocation,

            storageTypeLocation = existingDbFont?.storageTypeLocation ?: font.storageTypeLocation,

            originalFileLocation = existingDbFont?.originalFileLocation ?: font.originalFileLocation
        )
    }

    fun setFontDownloaded(id: Int, downloaded: Boolean) {
        assertNotMainThread()
        getQueries(FontsDb).updateFontDownloaded(downloaded = downloaded, id = id)
    }

    fun setDownloadId(id: Int, downloadId: Long) {
        assertNotMainThread()
        getQueries(FontsDb).updateDownloadId(downloadId = downloadId, id = id)
    }

    /**
     * The service calls this together with setFontDownloaded(false) and an empty file location
     * once a font file is deleted.
     */
    fun deleteDownloadId(id: Int) {
        assertNotMainThread()
        getQueries(FontsDb).deleteDownloadId(id)
    }

    fun setFontFileLocation(id: Int, location: String) {
        assertNotMainThread()
        getQueries(FontsDb).updateFontFileLocation(fileLocation = location, id = id)
    }

    fun deleteFont(id: Int) {
        assertNotMainThread()
        getQueries(FontsDb).deleteFont(id)
    }

    /**
     * Several rows can match. The first in query order is returned, or null when none match.
     */
    fun getFontSet(platform: FontSetPlatform, context: FontSetContext, languageTag: String): FontSet? {
        assertNotMainThread()
        return getQueries(FontsDb).getFontSet(languageTag, platform, context, fontSetMapper).executeAsList().firstOrNull()
    }

    /**
     * The same two upserts that begin setFonts, without touching any fonts.
     */
    fun setFontSet(fontSet: FontSet, languageTag: String) {
        assertNotMainThread()
        getQueries(FontsDb).addOrReplaceFontSet(
            id = fontSet.id,
            platform = fontSet.platform,
            context = fontSet.context
        )
        getQueries(FontsDb).addOrReplaceFontSetLanguage(
            fontSetId = fontSet.id,
            languageTag = languageTag
        )
    }

    fun setFontStorageType(id: Int, location: StorageTypeLocation) {
        assertNotMainThread()
        getQueries(FontsDb).updateStorageTypeLocation(location, id)
    }

    /**
     * Empties every font table, search included, in five separate statements outside any
     * transaction.
     */
    fun deleteAll() {
        assertNotMainThread()

        getQueries(FontsDb).apply {
            deleteFontSearch()
            deleteFonts()
            deleteFontSetFonts()
            deleteFontSets()
            deleteFontSetLanguages()
        }
    }
}
