// DonationUrl: the donation page address that /donate.json answers
package landatro.red.security.api

import kotlinx.serialization.Serializable

/**
 * url has no default, so an answer without it fails to decode.
 */
@Serializable
data class DonationUrl(val url: String)
