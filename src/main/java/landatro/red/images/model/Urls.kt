/*
 * Optional image URL strings plus size entries, all null by default and tagged with protobuf field
 * numbers 1, 2 and 100.
 */
package landatro.red.images.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
data class Urls(
    @ProtoNumber(1)
    val regular: String? = null,
    @ProtoNumber(2)
    val blurred: String? = null,
    @ProtoNumber(100)
    val sizes: List<UrlSize>? = null
) {
    /**
     * Runs for every instance, including those made by copy(), so each one gets frozen when it is
     * constructed.
     */
    init {
        this.freeze()
    }
}
