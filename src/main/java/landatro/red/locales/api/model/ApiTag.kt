// The API language tag that the locales service answers for a tag (LocalesApi.getApiTag).
package landatro.red.locales.api.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * An absent tag decodes as the empty string, not null.
 */
@Serializable
data class ApiTag(
    @ProtoNumber(1) val tag: String = "",
)
