/*
 * Models an enrollment with country, language tag, optional user and supported features; tags 1
 * and 3 match CountryEnrollment's featureId and country.
 */
package landatro.red.blue.api.model.enrollment

import java.io.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable as KSerializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

/**
 * Every property has a default, so fields absent from input decode as an empty string, an empty
 * list or null.
 */
@KSerializable
@SerialName("enrollment.DeviceEnrollment")
data class DeviceEnrollment(
    @ProtoNumber(3)
    val country: String = "",

    @ProtoNumber(4)
    @SerialName("language_tag")
    val languageTag: String = "",

    @ProtoNumber(5)
    @SerialName("user_id")
    val userId: String? = null,

    @ProtoNumber(6)
    @SerialName("supported_features")
    val supportedFeatures: List<String> = listOf(),

    @ProtoNumber(1)
    @SerialName("feature_id")
    override val featureId: String? = null
) : Enrollment, Serializable {
    init {
        this.freeze()
    }
}
