/*
 * Passes its stored field-error set to formFieldValidationError on the listener it is invoked
 * with.
 */
package landatro.red.login

internal class AddFormInvalidFieldNotifier(
    private val fields: Set<FieldValidationError>
) : (AuthViewModelListener) -> Unit {
    override fun invoke(listener: AuthViewModelListener) {
        listener.formFieldValidationError(fields)
    }
}
