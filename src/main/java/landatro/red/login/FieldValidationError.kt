/*
 * Field problems sent as sets to AuthViewModelListener.formFieldValidationError.
 */
package landatro.red.login

enum class FieldValidationError {
    EMAIL_NOT_AVAILABLE,
    EMAIL_INVALID,
    PASSWORD_LENGTH
}
