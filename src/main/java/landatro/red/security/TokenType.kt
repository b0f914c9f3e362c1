package landatro.red.security

// The Actual token is the token that can be used to access resources.
// The Originating token is the token that was used to obtain the Actual token.
enum class TokenType {
    /**
     * Used for resource access; Originating is what obtained it.
     */
    Actual,
    Originating
}
