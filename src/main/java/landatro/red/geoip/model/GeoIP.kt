// GeoIP: where the device's address is, as the geoip server answers it
package landatro.red.geoip.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GeoIP(
    @SerialName("country_code") val countryCode: String? = null,
    val city: String? = null,
    val region: String? = null,
    val gdpr: Boolean? = null
)
