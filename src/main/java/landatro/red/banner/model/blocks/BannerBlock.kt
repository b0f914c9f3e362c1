package landatro.red.banner.model.blocks

import java.io.Serializable

/**
 * The contract that every block item implements. Serialized polymorphically.
 */
interface BannerBlock : Serializable
