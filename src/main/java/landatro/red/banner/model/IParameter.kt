package landatro.red.banner.model

/**
 * String key, typed value, and comparison capability for banner targeting parameters.
 *
 * @param T The type of the parameter value
 */
interface IParameter<T> {
    /**
     * The string key identifying this parameter.
     */
    val key: String

    /**
     * The typed value of this parameter.
     */
    val value: T?

    /**
     * Set of values for this parameter.
     */
    val valueSet: Set<T?>?

    /**
     * Comparable representation of the parameter value.
     */
    val comparable: Comparable<Any>

    /**
     * Indicates whether this parameter is valid.
     */
    val valid: Boolean

    /**
     * Resolves this parameter against a parameter context.
     *
     * @param parameters The current parameter context for resolution
     * @param position Position in the parameter chain
     * @param name Optional name
     * @param lookup Lookup table for value resolution
     * @return The resolved parameter
     */
    fun resolveParameter(
        parameters: Parameters,
        position: Int,
        name: String?,
        lookup: Map<String, Map<String, IParameter<*>>>
    ): IParameter<*>
}
