/*
 * Lists the link kinds a configuration link may carry, with UNKNOWN first.
 */
package landatro.red.banner.model

import kotlinx.serialization.Serializable

@Serializable
enum class BannerConfigurationLinkType {
    UNKNOWN,
    ORIGINAL,
    ALTERNATE
}
