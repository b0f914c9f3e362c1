/*
 * Groups two constant string keys, for an invalid authorization and an invalid token.
 */
package com.valneren.kids

object RedException {
    const val KEY_AUTHORIZATION_INVALID = "users.authorization.invalid"
    const val KEY_TOKEN_INVALID = "users.token.invalid"
}
