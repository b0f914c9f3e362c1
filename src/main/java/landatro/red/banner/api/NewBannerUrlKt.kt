/*
 * Builds a URL from a string by delegating directly to the platform's newURL.
 */
@file:JvmName("NewBannerUrlKt")

package landatro.red.banner.api

import red.platform.http.URL
import red.platform.http.newURL

fun newBannerUrl(url: String): URL = newURL(url)
