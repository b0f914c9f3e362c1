/*
 * Wraps the banner service's HTTP endpoints in one singleton whose suspend methods each call the
 * inherited execute with a path, an optional method and query, and serializers for the response
 * and, where a body is sent, the request. toURL builds the URL for each request from the host,
 * path and query. find, impression, click and dismiss turn parameter lists into query strings the
 * same way. The last three also share the reserved keys _id, _index and _uuid and differ only in
 * path.
 */
package landatro.red.banner.api

import kotlinx.serialization.builtins.serializer
import red.platform.http.RequestMethods
import red.platform.http.queryString
import red.platform.http.URL
import landatro.red.api.AbstractApi
import landatro.red.api.ApiDefaults
import landatro.red.banner.model.Banner
import landatro.red.banner.model.BannerConfiguration
import landatro.red.banner.model.BannerConfigurationId
import landatro.red.banner.model.BannerServerConfiguration
import landatro.red.banner.model.BannerServerConfigurations
import landatro.red.banner.model.Parameter

/**
 * The same platform-dependent contentType from BannerApiKt is passed in both content-type
 * positions, along with version "4.0" and BannerApiSerializer.
 */
object BannerApi : AbstractApi(ApiDefaults("banner", contentType, contentType, "4.0", BannerApiSerializer)) {
    /**
     * Only host, path and query shape the URL, hostPrefix and version are not used, and the scheme
     * is always https. A null query leaves no "?" behind, while a query "a=1" is appended as
     * "?a=1".
     */
    override fun toURL(path: String, hostPrefix: String, host: String, version: String, query: String?): URL {
        return AbstractApi.urlResolver.resolveURL("https://$host$path${query?.let{ "?$it" } ?: ""}")
    }

    suspend fun getConfiguration(): BannerConfiguration {
        return execute(
            path = "/configuration",
            inType = BannerConfiguration.serializer()
        )
    }

    suspend fun getBanners(): BannerServerConfigurations {
        return execute(
            path = "/banners",
            inType = BannerServerConfigurations.serializer()
        )
    }

    /**
     * Creating and editing both use PUT. Creating targets the collection path and returns the new
     * id, while editBanner targets the path built from configuration.id and expects an empty
     * response.
     */
    suspend fun addBanner(configuration: BannerServerConfiguration): BannerConfigurationId {
        return execute(
            path = "/banners",
            method = RequestMethods.PUT,
            inType = BannerConfigurationId.serializer(),
            outType = BannerServerConfiguration.serializer(),
            outBody = configuration
        )
    }

    suspend fun editBanner(configuration: BannerServerConfiguration) {
        return execute(
            path = "/banners/${configuration.id}",
            method = RequestMethods.PUT,
            inType = Unit.serializer(),
            outType = BannerServerConfiguration.serializer(),
            outBody = configuration
        )
    }

    suspend fun deleteBanner(id: Int) {
        return execute(
            path = "/banners/$id",
            method = RequestMethods.DELETE,
            inType = Unit.serializer()
        )
    }

    suspend fun findBanner(parameters: List<Parameter<*>>): Banner {
        return execute(
            path = "/find",
            query = queryString {
                // Each parameter contributes its scalar value through toString and its valueSet
                // joined with commas, so value 5 gives "5" and a valueSet of 1 and 2 gives "1,2".
                // A parameter with both adds its key twice, and one with neither is skipped.
                for (param in parameters) {
                    param.value?.let {
                        add(param.key, it.toString())
                    }
                    param.valueSet?.let {
                        add(param.key, it.joinToString(","))
                    }
                }
            },
            inType = Banner.serializer()
        )
    }

    suspend fun impression(id: String, index: Int, uuid: String?, parameters: List<Parameter<*>>) {
        return execute(
            path = "/impression",
            query = queryString {
                // The reserved keys go in before the caller's parameters, and _uuid is left out
                // entirely when uuid is null.
                add("_id", id)
                add("_index", index)
                uuid?.let { add("_uuid", it) }
                for (param in parameters) {
                    param.value?.let { add(param.key, it.toString()) }
                    param.valueSet?.let { add(param.key, it.joinToString(",")) }
                }
            },
            inType = Unit.serializer()
        )
    }

    /**
     * Builds the same query as impression and differs only in path.
     */
    suspend fun click(id: String, index: Int, uuid: String?, parameters: List<Parameter<*>>) {
        return execute(
            path = "/click",
            query = queryString {
                add("_id", id)
                add("_index", index)
                uuid?.let { add("_uuid", it) }
                for (param in parameters) {
                    param.value?.let { add(param.key, it.toString()) }
                    param.valueSet?.let { add(param.key, it.joinToString(",")) }
                }
            },
            inType = Unit.serializer()
        )
    }

    suspend fun dismiss(id: String, index: Int, uuid: String?, parameters: List<Parameter<*>>) {
        return execute(
            path = "/dismiss",
            query = queryString {
                add("_id", id)
                add("_index", index)
                uuid?.let { add("_uuid", it) }
                for (param in parameters) {
                    param.value?.let { add(param.key, it.toString()) }
                    param.valueSet?.let { add(param.key, it.joinToString(",")) }
                }
            },
            inType = Unit.serializer()
        )
    }
}
