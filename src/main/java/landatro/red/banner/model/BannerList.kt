/*
 * Holds banners; an empty list makes construction throw IllegalStateException.
 */
package landatro.red.banner.model

import kotlinx.serialization.Serializable

@Serializable
data class BannerList(val banners: List<Banner>) {
    init {
        check(banners.isNotEmpty()) { "Cannot contain empty banners" }
    }
}
