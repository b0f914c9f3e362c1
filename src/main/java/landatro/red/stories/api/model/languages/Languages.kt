/*
 * Wraps Language entries under the key data or protobuf field 1; the list itself may be null.
 */
package landatro.red.stories.api.model.languages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

import red.platform.threads.freeze

@Serializable
public data class Languages(
    @ProtoNumber(1)
    val data: List<Language>? = null, 
) : java.io.Serializable {
	init { freeze(this) }
}
