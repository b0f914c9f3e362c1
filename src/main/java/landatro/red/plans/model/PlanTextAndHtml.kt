/*
 * Pairs optional text and HTML content for protobuf, calling freeze() once both fields are set.
 */
package landatro.red.plans.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
public data class PlanTextAndHtml constructor(
    @ProtoNumber(2) val html: String? = null,
    @ProtoNumber(1) val text: String? = null
) {
    init {
        freeze()
    }
}
