/*
 * Passes its stored field errors to formFieldValidationError on the listener it receives.
 */
package landatro.red.login

internal class RemoveFormInvalidFieldNotifier(
    private val fields: Set<FieldValidationError>
) : (AuthViewModelListener) -> Unit {
    override fun invoke(listener: AuthViewModelListener) {
        listener.formFieldValidationError(fields)
    }
}
