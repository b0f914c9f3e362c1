package landatro.red.fonts.api

import red.platform.http.ContentType
import red.platform.http.ContentTypes
import red.platform.http.RequestBuilder
import red.platform.http.RequestMethods
import red.platform.http.URL
import red.platform.http.queryString
import red.platform.localization.Locales
import red.platform.localization.toLowerCase
import red.platform.threads.freeze
import landatro.red.api.AbstractApi
import landatro.red.api.ApiDefaults
import landatro.red.fonts.model.Configuration
import landatro.red.fonts.model.FontSet
import landatro.red.fonts.model.FontSetContext
import landatro.red.fonts.model.FontSetPlatform
import landatro.red.fonts.model.FontSets
import landatro.red.fonts.model.Fonts
import landatro.red.fonts.model.ProtoFont

/**
 * Requests and responses both use protobuf against version "4.0" of the fonts service.
 */
object FontsApi : AbstractApi(ApiDefaults("fonts", ContentTypes.PROTO, ContentTypes.PROTO, "4.0")) {

    /**
     * Returns configuration information for the system.
     */
    suspend fun getConfiguration(): Configuration = execute(
        path = "/configuration",
        inType = Configuration.serializer(),
    )

    /**
     * Returns the fonts of the given font set.
     */
    suspend fun getFonts(
        setId: Int,
        page: Int? = null,
        pageSize: Int? = null,
        fields: List<String>? = null
    ): Fonts = execute(
        path = "/fonts",
        query = queryString {
            // The set is always sent; paging and fields are added only when given.
            add("set", setId)
            page?.also { add("page", page) }
            pageSize?.also { add("page_size", pageSize) }
            // Fields go as one comma-joined value, so ["id", "name"] becomes "id,name"; an empty
            // list still sends an empty "fields" value.
            fields?.also { add("fields", fields.joinToString(",")) }
        },
        inType = Fonts.serializer()
    )

    /**
     * Clears the local cache and forces a refresh of the data.
     *
     * @param setId The font set identifier to filter by.
     */
    suspend fun clearFontsCache(setId: Int? = null) = clearCache(
        path = "/fonts",
        query = queryString {
            // With no set given, no "set" query is added, so the path is cleared without that
            // filter.
            setId?.also { add("set", setId) }
        }
    )

    /**
     * Returns complete information about the font specified.
     *
     * @param id The font identifier to request.
     */
    suspend fun getFont(
        id: Int,
        fields: List<String>? = null
    ): ProtoFont? = execute(
        path = "/fonts/$id",
        query = queryString {
            fields?.also { add("fields", fields.joinToString(",")) }
        },
        inType = ProtoFont.serializer()
    )?.freeze()

    /**
     * Returns the complete URL to download the specified font.
     *
     * @param id The font identifier to request.
     * @param format The font format to request.
     */
    suspend fun getFontDownloadUrl(
        id: Int,
        format: String
    ): URL = RequestBuilder().apply {
        method(RequestMethods.GET)
        // The URL is assembled directly instead of sent through execute, so nothing is downloaded
        // here; the caller gets a link it can fetch itself. Service name and version must stay in
        // step with the ApiDefaults on the object.
        url(toURL("/fonts/$id", "fonts", "fonts" + urlResolver.resolveSuffix("fonts"), "4.0", null))
        apiVersion("4.0")
        // The format becomes the media type, so "ttf" asks for "font/ttf"; no check is made that
        // the server offers that format.
        header("Accept", ContentType("font/$format").contentType)
    }.build().url

    /**
     * Returns font sets for a platform and language.
     *
     * @param platform The API platform.
     * @param language The (comma delimited) language identifiers to use.
     * @param context The font set context, such as the reader or verse images.
     * @param defaults Whether to filter by default font sets or not.
     */
    suspend fun getFontSets(
        platform: FontSetPlatform?,
        language: String?,
        context: FontSetContext?,
        defaults: Boolean? = null,
        page: Int? = null,
        pageSize: Int? = null,
        fields: List<String>? = null
    ): FontSets = execute(
        path = "/sets",
        query = queryString {
            // The enum name is lowercased with an English locale so the query does not change with
            // the device locale.
            platform?.also { add("platform", platform.name.toLowerCase(Locales.english)) }
            language?.also { add("language", language) }
            context?.also {
                add(
                    "context", when (context) {
                        FontSetContext.VerseImage -> "verse_image"
                        FontSetContext.Reader -> "reader"
                        FontSetContext.Unknown -> "unknown"
                    }
                )
            }
            // Sent as "true" or "false"; leaving it null omits the filter entirely rather than
            // sending false.
            defaults?.also { add("defaults", defaults.toString()) }
            page?.also { add("page", page) }
            pageSize?.also { add("page_size", pageSize) }
            fields?.also { add("fields", fields.joinToString(",")) }
        },
        inType = FontSets.serializer()
    )

    /**
     * Clears the local cache and forces a refresh of the data.
     *
     * @param platform The API platform.
     * @param language The (comma delimited) language identifiers to use.
     * @param context The font set context, such as the reader or verse images.
     */
    suspend fun clearFontSetsCache(
        platform: FontSetPlatform?,
        language: String?,
        context: FontSetContext?
    ) = clearCache(
        path = "/sets",
        query = queryString {
            // These filters must be built exactly as in getFontSets, or the cache entry cleared
            // will not be the one that was stored.
            platform?.also { add("platform", platform.name.toLowerCase(Locales.english)) }
            language?.also { add("language", language) }
            context?.also {
                add(
                    "context", when (context) {
                        FontSetContext.VerseImage -> "verse_image"
                        FontSetContext.Reader -> "reader"
                        FontSetContext.Unknown -> "unknown"
                    }
                )
            }
        }
    )

    /**
     * Returns basic information about the font set specified.
     *
     * @param id The font set identifier to request.
     */
    suspend fun getFontSet(
        id: Int,
        fields: List<String>? = null
    ): FontSet = execute(
        path = "/sets/$id",
        query = queryString {
            fields?.also { add("fields", fields.joinToString(",")) }
        },
        inType = FontSet.serializer()
    )
}
