/*
 * Serializable password and scope list kept in a scoped email token's parameters.
 */
package landatro.red.security.impl.tokens

import kotlinx.serialization.Serializable

@Serializable
data class ScopedEmailTokenData(val password: String, val scopes: List<String>)
