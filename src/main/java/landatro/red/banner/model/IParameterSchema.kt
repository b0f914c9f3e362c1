package landatro.red.banner.model

interface IParameterSchema {
    fun getType(key: String): ParameterSchemaType?

    fun isValidKey(key: String): Boolean

    fun addSystemParameter(key: String, type: ParameterSchemaType)

    /**
     * Nullable, so callers must handle keys with no bit; a Long holds at most 64 single-bit flags.
     */
    fun getBit(key: String): Long?

    val parameterKeys: Set<String>

    /**
     * Creates a comparable representation of a parameter value.
     *
     * @param key The parameter key for schema lookup
     * @param valueString The string representation of the parameter value
     * @return A comparable object of the appropriate type
     */
    fun toComparable(key: String, valueString: String): Comparable<Any>
}
