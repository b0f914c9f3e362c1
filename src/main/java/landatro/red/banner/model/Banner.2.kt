package landatro.red.banner.model

import kotlinx.serialization.Serializable

/**
 * Represents banner data
 */
@Serializable
class Banner
