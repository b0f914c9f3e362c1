/*
 * Serializable width and height pair, used as the entries of Urls.sizes.
 */
package landatro.red.images.model

import kotlinx.serialization.Serializable

@Serializable
data class UrlSize(
    val width: Int,
    val height: Int
)
