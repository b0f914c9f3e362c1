package red.platform.http

/**
 * Interface for an access token.
 */
public interface IToken {
    /**
     * The header field associated with the token.
     */
    public val header: String?
}
