/*
 * Holds an image width and height as protobuf fields 1 and 2, each 0 when absent.
 */
package landatro.red.plans.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
public data class PlansImageSize(
    @ProtoNumber(1)
    public val width: Int = 0,
    @ProtoNumber(2)
    public val height: Int = 0
) {
    init {
        this.freeze()
    }
}
