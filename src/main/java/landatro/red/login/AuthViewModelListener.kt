/*
 * Target of the notifier callbacks: field errors, auth errors and view changes.
 */
package landatro.red.login

interface AuthViewModelListener {
    fun formFieldValidationError(offendingFields: Set<FieldValidationError>)
    fun showError(authError: AuthError)
    fun showAuthView(authViewType: AuthViewType)
}
