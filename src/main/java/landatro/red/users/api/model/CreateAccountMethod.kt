/*
 * Enumerates account-creation methods, each pairing a JSON name with an integer wire id.
 */
package landatro.red.users.api.model

enum class CreateAccountMethod(
    internal val serialName: String,
    internal val serialId: Int,
) {
    UNKNOWN("unknown", 0),
    EMAIL("email", 1),
    FACEBOOK("facebook", 2),
    GOOGLE("google", 3),
    APPLE("apple", 4),
}
