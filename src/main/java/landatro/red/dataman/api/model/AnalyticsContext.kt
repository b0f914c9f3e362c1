/*
 * Holds one analytics context as an immutable value that can be encoded by the snake_case names or
 * by fixed protobuf field numbers.
 */
package landatro.red.dataman.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

/**
 * Protobuf numbers don't follow declaration order (client_id is 8), so changing them breaks
 * already encoded data; only device has no default.
 */
@Serializable
data class AnalyticsContext(
    @ProtoNumber(1)
    @SerialName("application_id")
    val applicationId: String = "",
    @ProtoNumber(8)
    @SerialName("client_id")
    val clientId: String = "",
    @ProtoNumber(2)
    @SerialName("user_id")
    val userId: Int? = null,
    @ProtoNumber(3)
    @SerialName("session_id")
    val sessionId: String = "",
    @ProtoNumber(4)
    @SerialName("app_version")
    val appVersion: String = "",
    @ProtoNumber(5)
    @SerialName("red_version")
    val redVersion: String = "",
    @ProtoNumber(6)
    val geo: AnalyticsGeoContext? = null,
    @ProtoNumber(7)
    val device: AnalyticsDevice,
    @ProtoNumber(9)
    @SerialName("blue_features")
    val blueFeatures: List<BlueFeature>? = null
) : java.io.Serializable {
    /**
     * freeze runs on each instance after all properties are assigned.
     */
    init {
        freeze()
    }
}
