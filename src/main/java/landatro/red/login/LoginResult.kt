/*
 * Pairs a nullable User with a nullable Exception; neither is required.
 */
package landatro.red.login

import landatro.red.security.User

data class LoginResult(val user: User?, val exception: Exception?)
