/*
 * Stores a field-error set and hands it to formFieldValidationError on each call.
 */
package landatro.red.login

internal class FormFieldsInvalidNotifier(
    private val fields: Set<FieldValidationError>
) : (AuthViewModelListener) -> Unit {
    override fun invoke(listener: AuthViewModelListener) {
        listener.formFieldValidationError(fields)
    }
}
