package landatro.red.analytics.shared

/**
 * Sign-up routes an account-created event reports, stored by constant name.
 */
enum class AccountCreateMethod { Email, Google, Facebook }
