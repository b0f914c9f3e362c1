/*
 * Models an enrollment tied to a country code, serializable through java.io or kotlinx protobuf;
 * its SerialName identifies it to Enrollment's polymorphic serializer.
 */
package landatro.red.blue.api.model.enrollment

import java.io.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable as KSerializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@KSerializable
@SerialName("enrollment.CountryEnrollment")
data class CountryEnrollment(
    @ProtoNumber(3)
    val country: String = "",

    @ProtoNumber(1)
    @SerialName("feature_id")
    override val featureId: String? = null
) : Enrollment, Serializable {
    init {
        // Runs for every constructed instance, including decoded ones.
        this.freeze()
    }
}
