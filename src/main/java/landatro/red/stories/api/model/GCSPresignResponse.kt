/*
 * Holds a presign reply whose fields are all optional and default to null; uploadUrl is read from
 * and written to the JSON key upload_url.
 */
package landatro.red.stories.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
data class GCSPresignResponse(
    @ProtoNumber(1) val id: Int? = null,
    @SerialName("upload_url") @ProtoNumber(2) val uploadUrl: String? = null,
    @ProtoNumber(3) val params: GCSPresignParams? = null,
) : java.io.Serializable {
    /**
     * Runs on every construction, including instances made through copy().
     */
    init { freeze() }
}
