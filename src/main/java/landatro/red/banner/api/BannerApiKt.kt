/*
 * Picks the content type once for the running platform, JSON on JavaScript and PROTO everywhere
 * else, for BannerApi's defaults.
 */
@file:JvmName("BannerApiKt")

package landatro.red.banner.api

import red.platform.PlatformType
import red.platform.platformType
import red.platform.http.ContentType
import red.platform.http.ContentTypes

internal val contentType: ContentType = when (platformType) {
    PlatformType.JavaScript -> ContentTypes.JSON
    else -> ContentTypes.PROTO
}
