/*
 * Describes the device that sends analytics, for both JSON and protobuf: two fields take
 * snake_case JSON names, and each field has a fixed protobuf number from 1 to 9. The platform type
 * goes through AnalyticsDevicePlatformSerializer, so JSON carries its name and other formats carry
 * its numeric id.
 */
package landatro.red.dataman.api.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName
import red.platform.threads.freeze

/**
 * Any field absent from the input falls back to an empty string, to UNKNOWN, or to null for locale
 * and timezone.
 */
@Serializable
data class AnalyticsDevice(
    @SerialName("installation_id") @kotlinx.serialization.protobuf.ProtoNumber(1)
    val installationId: String = "",
    @kotlinx.serialization.protobuf.ProtoNumber(2)
    val manufacturer: String = "",
    @kotlinx.serialization.protobuf.ProtoNumber(3)
    val model: String = "",
    @kotlinx.serialization.protobuf.ProtoNumber(4)
    val product: String = "",
    @kotlinx.serialization.protobuf.ProtoNumber(5)
    val platform: String = "",
    @kotlinx.serialization.protobuf.ProtoNumber(6)
    val version: String = "",
    @kotlinx.serialization.protobuf.ProtoNumber(7)
    @Serializable(with = AnalyticsDevicePlatformSerializer::class)
    val type: AnalyticsDevicePlatform = AnalyticsDevicePlatform.UNKNOWN,
    @SerialName("primary_locale") @kotlinx.serialization.protobuf.ProtoNumber(8)
    val primaryLocale: String? = null,
    @kotlinx.serialization.protobuf.ProtoNumber(9)
    val timezone: String? = null,
) : java.io.Serializable {
    /**
     * Each construction passes the new instance to freeze.
     */
    init {
        freeze(this)
    }
}
