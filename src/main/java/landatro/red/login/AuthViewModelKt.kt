/*
 * Holds internal result-code constants and an extension that maps a TokenClass to its
 * CreateAccountMethod.
 */
@file:JvmName("AuthViewModelKt")

package landatro.red.login

import landatro.red.security.TokenClass
import landatro.red.users.api.model.CreateAccountMethod

internal const val RESULT_LOGIN_APPLE = 1
internal const val RESULT_LOGIN_GOOGLE = 2
internal const val RESULT_LOGIN_FACEBOOK = 3

fun TokenClass.createAccountMethod(): CreateAccountMethod {
    return when (this) {
        TokenClass.Email -> CreateAccountMethod.EMAIL
        TokenClass.Facebook -> CreateAccountMethod.FACEBOOK
        TokenClass.Google -> CreateAccountMethod.GOOGLE
        TokenClass.Apple -> CreateAccountMethod.APPLE
        else -> CreateAccountMethod.UNKNOWN
    }
}
