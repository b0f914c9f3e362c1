/*
 * Error kinds passed to AuthViewModelListener.showError, for example through ShowErrorNotifier.
 */
package landatro.red.login

enum class AuthError {
    USERNAME_INVALID,
    PASSWORD_INVALID,
    ACCOUNT_ALREADY_VERIFIED
}
