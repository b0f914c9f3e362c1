/*
 * Forwards its fixed set of field errors to the invoked listener's formFieldValidationError
 * callback.
 */
package landatro.red.login

internal class FormFieldsInvalidKeysNotifier(
    private val fields: Set<FieldValidationError>
) : (AuthViewModelListener) -> Unit {
    override fun invoke(listener: AuthViewModelListener) {
        listener.formFieldValidationError(fields)
    }
}
