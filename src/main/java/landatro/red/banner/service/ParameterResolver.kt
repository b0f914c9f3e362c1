package landatro.red.banner.service

/**
 * Resolves banner configuration parameter placeholders to string values.
 */
public interface ParameterResolver {
    /**
     * Resolves a banner parameter key to its string value.
     *
     * @param key The parameter key to resolve.
     */
    public fun resolve(key: String): String?
}
