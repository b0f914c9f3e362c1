/*
 * Wraps the reading-plans service as suspend calls that each fetch and decode one model. Every
 * public method builds a path and a query string and passes them to the private get, which
 * forwards them to AbstractApi.execute as a GET with a serializer for the return type. Requests go
 * to the reading-plans host with proto content and accept types unless a call overrides them. The
 * search, recommendation and configuration calls switch to JSON or to another host and version.
 */
package landatro.red.plans.api

import kotlinx.serialization.serializer
import red.platform.http.ContentType
import red.platform.http.ContentTypes
import red.platform.http.RequestMethods
import red.platform.http.queryString
import red.platform.localization.LocaleContext
import red.platform.localization.Locales
import red.platform.localization.getApiTag2
import landatro.red.api.AbstractApi
import landatro.red.api.ApiDefaults
import landatro.red.plans.model.Discover
import landatro.red.plans.model.Plan
import landatro.red.plans.model.PlanCollection
import landatro.red.plans.model.PlanCollectionItems
import landatro.red.plans.model.PlanResults
import landatro.red.plans.model.PlansConfiguration
import landatro.red.plans.model.RecommendedCollection

/**
 * ApiDefaults fixes the host and proto types that apply whenever get is not given an override.
 */
object ReadingPlansApi : AbstractApi(
    defaults = ApiDefaults(
        host = "reading-plans",
        accept = ContentTypes.PROTO,
        contentType = ContentTypes.PROTO,
    ),
) {
    /**
     * The GET that every call below makes (AbstractApi holds no get): the body is read as T, and
     * basePath, version, contentType and accept override the defaults when given.
     */
    private suspend inline fun <reified T> get(
        path: String,
        query: String? = null,
        contentType: ContentType? = null,
        accept: ContentType? = null,
        basePath: String? = null,
        version: String? = null,
        requiresAuthorization: Boolean,
    ): T = execute(
        path = path,
        host = basePath,
        version = version,
        query = query,
        method = RequestMethods.GET,
        requestType = contentType,
        responseType = accept,
        inType = serializer<T>(),
        auth = requiresAuthorization,
    )

    /**
     * The caller supplies the language tag here, while the two search calls work out their own
     * from the locale settings; this request needs authorization.
     */
    suspend fun getDiscover(languageTag: String): Discover =
        get(
            "/discover.proto",
            requiresAuthorization = true,
            query =
                queryString {
                    add("language_tag", languageTag)
                },
        )

    suspend fun getPlansByCategory(category: String): PlanResults {
        // Plans locale first, then the default locale, then the platform default
        val languageTag =
            (
                Locales.resolve(LocaleContext.PLANS).firstOrNull()
                    ?: Locales.resolve(LocaleContext.DEFAULT).firstOrNull()
                    ?: Locales.default
            ).getApiTag2()
        // The search calls send a fixed query value of "*" and always ask for page 1, so only the
        // first page of results comes back. Both use JSON types and the search host rather than
        // the proto defaults.
        return get(
            "/reading_plans.json",
            contentType = ContentTypes.JSON,
            accept = ContentTypes.JSON,
            basePath = "search",
            requiresAuthorization = true,
            query =
                queryString {
                    add("query", "*")
                    add("category", category)
                    add("language_tag", languageTag)
                    add("page", 1)
                },
        )
    }

    /**
     * This builds the same request as getPlansByCategory, except that the usfm value replaces the
     * category parameter; usfm is passed on unchanged.
     */
    suspend fun getPlansByReference(usfm: String): PlanResults {
        // Plans locale first, then the default locale, then the platform default
        val languageTag =
            (
                Locales.resolve(LocaleContext.PLANS).firstOrNull()
                    ?: Locales.resolve(LocaleContext.DEFAULT).firstOrNull()
                    ?: Locales.default
            ).getApiTag2()
        return get(
            "/reading_plans.json",
            contentType = ContentTypes.JSON,
            accept = ContentTypes.JSON,
            basePath = "search",
            requiresAuthorization = true,
            query =
                queryString {
                    add("query", "*")
                    add("usfm", usfm)
                    add("language_tag", languageTag)
                    add("page", 1)
                },
        )
    }

    /**
     * Recommendations are fetched without authorization and as JSON, while the plan view below
     * uses proto.
     */
    suspend fun getSuggestedPlans(
        planId: Int,
        languageTag: String,
    ): RecommendedCollection =
        get(
            "/recommendations.json",
            contentType = ContentTypes.JSON,
            accept = ContentTypes.JSON,
            requiresAuthorization = false,
            query =
                queryString {
                    add("id", planId)
                    add("language_tag", languageTag)
                },
        )

    /**
     * This sends the same path and query as getUnAuthedPlan; the two differ only in whether the
     * request carries authorization.
     */
    suspend fun getPlan(
        id: Int,
        languageTag: String,
    ): Plan =
        get(
            "/view.proto",
            requiresAuthorization = true,
            query =
                queryString {
                    add("id", id)
                    add("language_tag", languageTag)
                },
        )

    suspend fun getUnAuthedPlan(
        id: Int,
        languageTag: String,
    ): Plan =
        get(
            "/view.proto",
            requiresAuthorization = false,
            query =
                queryString {
                    add("id", id)
                    add("language_tag", languageTag)
                },
        )

    /**
     * The configuration call sends no query string, and it overrides both the host ("plans") and
     * the version ("4.0").
     */
    suspend fun getConfiguration(): PlansConfiguration =
        get(
            "/configuration",
            basePath = "plans",
            version = "4.0",
            requiresAuthorization = false,
        )

    suspend fun getDiscoverCollection(
        collectionId: Int,
        page: Int,
    ): PlanCollectionItems =
        get(
            "/collections_items.proto",
            requiresAuthorization = false,
            query =
                queryString {
                    // addInts takes a list, but only the one collectionId is sent, so the ids
                    // parameter carries a single id.
                    addInts("ids", listOf(collectionId))
                    // The page number comes from the caller here, unlike the search calls, which
                    // always request page 1.
                    add("page", page)
                },
        )

    suspend fun getPlanCollection(id: Int): PlanCollection =
        get(
            "/collections_view.proto",
            requiresAuthorization = false,
            query =
                queryString {
                    add("id", id)
                },
        )
}
