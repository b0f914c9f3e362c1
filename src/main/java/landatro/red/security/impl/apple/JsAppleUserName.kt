// JsAppleUserName: the name part of the user that the Apple login page hands back
package landatro.red.security.impl.apple

import kotlinx.serialization.Serializable

/**
 * Either part decodes as null when it is absent.
 */
@Serializable
data class JsAppleUserName(
    val firstName: String? = null,
    val lastName: String? = null
)
