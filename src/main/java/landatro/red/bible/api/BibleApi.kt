/*
 * Wraps the remote Bible service endpoints as suspend calls on one shared object, each handing a
 * path, serializer and options to the inherited execute or clearCache. Calls without a service
 * name and version use the ApiDefaults given below; the audio-bible, users and moments calls pass
 * their own name and "3.1". Each clear method rebuilds its getter's exact path, service and
 * version, so any change to a getter's path must be made in its clear method too. Most reads pass
 * auth = false, while the users calls and the moments display and hide calls leave auth at the
 * inherited value.
 */
package landatro.red.bible.api

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import red.platform.http.ContentTypes
import red.platform.http.RequestMethods
import red.platform.http.queryString
import red.platform.urlEncode
import landatro.red.api.AbstractApi
import landatro.red.api.ApiDefaults
import landatro.red.bible.model.ApiChapter
import landatro.red.bible.model.ApiVerseOfTheDay
import landatro.red.bible.model.ApiVerseOfTheDays
import landatro.red.bible.model.AudioBible
import landatro.red.bible.model.AudioChapter
import landatro.red.bible.model.BibleConfiguration
import landatro.red.bible.model.HideVerseColors
import landatro.red.bible.model.OfflineVersionAgreements
import landatro.red.bible.model.RecommendedLanguages
import landatro.red.bible.model.Verse
import landatro.red.bible.model.VerseDisplays
import landatro.red.bible.model.Verses
import landatro.red.bible.model.Version
import landatro.red.bible.model.Versions
import landatro.red.bible.reference.BibleReference

/**
 * Being an object, a single instance serves every caller, and any cache kept by AbstractApi is
 * shared between them.
 */
object BibleApi : AbstractApi(ApiDefaults("bible", ContentTypes.JSON, ContentTypes.JSON, "3.2")) {

    suspend fun getConfiguration() = execute("/configuration.json", inType = BibleConfiguration.serializer(), auth = false)

    suspend fun clearConfiguration() = clearCache("/configuration.json")

    suspend fun getAudioBible(id: Int) = execute("/view.json?id=$id", "audio-bible", "3.1", inType = AudioBible.serializer(), auth = false)

    suspend fun getAudioChapter(versionId: Int, reference: String): List<AudioChapter>? {
        // The reference is URL-encoded because it is placed straight into the query string, while
        // the numeric version id needs no encoding.
        return execute("/chapter.json?version_id=$versionId&reference=${reference.urlEncode()}", "audio-bible", "3.1", inType = ListSerializer(AudioChapter.serializer()), auth = false)
    }

    suspend fun getOfflineAgreements(id: Int): OfflineVersionAgreements? {
        return execute("/view_versions_offline.json?id=$id", "users", "3.1", inType = OfflineVersionAgreements.serializer())
    }

    /**
     * This uses the same path, "users" service and "3.1" version as getOfflineAgreements; if any
     * of these differed, the cleared entry would not match the fetched one.
     */
    suspend fun clearOfflineAgreementsCache(id: Int) {
        clearCache("/view_versions_offline.json?id=$id", "users", "3.1")
    }

    /**
     * The call is a POST whose arguments travel in the query string, and execute<Unit> decodes no
     * response model.
     */
    suspend fun addOfflineAgreement(versionId: Int, agreementVersion: Int) =
        execute<Unit>("/add_version_offline.json?version_id=$versionId&agreement_version=$agreementVersion", "users", "3.1", method = RequestMethods.POST)

    suspend fun clearVersionCache(id: Int) = clearCache("/version.json?id=$id")

    suspend fun getVersion(id: Int) = execute("/version.json?id=$id", inType = Version.serializer(), auth = false)

    suspend fun getVersions(languageTag: String, type: String) = execute("/versions.json?language_tag=${languageTag.urlEncode()}&type=${type.urlEncode()}", inType = Versions.serializer(), auth = false)

    /**
     * Both parameters are encoded exactly as getVersions does it, so the same pair clears the same
     * path.
     */
    suspend fun clearVersionsCache(languageTag: String, type: String) = clearCache("/versions.json?language_tag=${languageTag.urlEncode()}&type=${type.urlEncode()}")

    suspend fun getVerse(id: Int, reference: String) = execute("/verse.json?id=$id&reference=${reference.urlEncode()}", inType = Verse.serializer(), auth = false)

    /**
     * The list is joined into repeated usfm[] keys. For example, id 1 with ["GEN.1.1","GEN.1.2"]
     * gives "?id=1&usfm[]=GEN.1.1&usfm[]=GEN.1.2". An empty list still leaves a single empty
     * "usfm[]=".
     */
    suspend fun getVersesById(id: Int, usfm: List<String>) = execute("/verses_by_id.json?id=$id&usfm[]=${usfm.joinToString("&usfm[]=") { it.urlEncode() }}", inType = Verses.serializer(), auth = false)

    /**
     * The ids and usfms are joined independently, so nothing here pairs them or checks that their
     * lengths match; one Verses is decoded per list element.
     */
    suspend fun getVersesByIds(ids: List<Int>, usfms: List<String>) = execute("/verses_by_id.json?id[]=${ids.joinToString("&id[]=") { it.toString() }}&usfm[]=${usfms.joinToString("&usfm[]=") { it.urlEncode() }}", inType = ListSerializer(Verses.serializer()), auth = false)

    internal suspend fun getChapter(id: Int, reference: String) = execute("/chapter.json?id=$id&reference=${reference.urlEncode()}", inType = ApiChapter.serializer(), auth = false)

    suspend fun getRecommendedLanguages(country: String) = execute("/recommended_languages.json?country=${country.urlEncode()}", inType = RecommendedLanguages.serializer(), auth = false)

    suspend fun getVerseOfTheDay(languageTag: String?): List<ApiVerseOfTheDay> {
        // A null languageTag adds no parameter at all, instead of sending an empty language_tag.
        val arguments = queryString { languageTag?.let { add("language_tag", it) } }
        val vods = execute("/votd.proto", "moments", "3.1", query = arguments, responseType = ContentTypes.PROTO, inType = ApiVerseOfTheDays.serializer(), auth = false)
        // A null response or null days both become an empty list, so callers never receive null.
        return vods?.days ?: listOf()
    }

    /**
     * Asks for the whole chapter of the reference (bookChapterUsfm), not single verses, and unlike
     * most calls here does not pass auth = false.
     */
    suspend fun getVerseDisplays(reference: BibleReference): VerseDisplays? {
        return execute("/verse_display.proto?usfm=${reference.bookChapterUsfm.urlEncode()}&version_id=${reference.version}", "moments", "3.1", responseType = ContentTypes.PROTO, inType = VerseDisplays.serializer())
    }

    suspend fun hideVerseColors(id: Int, usfms: List<String>) {
        // The body is sent as PROTO, and the reply is decoded with Unit's serializer because only
        // success matters.
        execute("/hide_verse_colors.proto", "moments", "3.1", method = RequestMethods.POST, outBody = HideVerseColors(id, usfms), outType = HideVerseColors.serializer(), requestType = ContentTypes.PROTO, inType = Unit.serializer())
    }

}
