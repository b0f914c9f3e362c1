/*
 * Holds one keyed parameter that carries either a single value or a set, serialized with fixed
 * protobuf field numbers. A single String value is turned into a comparable through
 * ParameterSchema.toComparable on first use and cached. valid reports whether that conversion
 * succeeds.
 */
package landatro.red.banner.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * A keyed parameter holding either a single value or a set of values
 */
@Serializable
data class Parameter<T>(
    @ProtoNumber(1) override val key: String,
    @ProtoNumber(2) override val value: T?,
    @ProtoNumber(3) override val valueSet: Set<T?>? = null
) : IParameter<T> {
    /**
     * Construction fails unless exactly one of value and valueSet is non-null; for example, value
     * "en" together with an empty valueSet still throws, because an empty set is not null.
     */
    init {
        if (value != null && valueSet != null) throw IllegalArgumentException("You cannot assign both value & valueSet")
        if (value == null && valueSet == null) throw IllegalArgumentException("You must assign one of value or valueSet")
    }

    /**
     * Not serialized, so a decoded copy rebuilds the cache on first access.
     */
    @Transient
    private var _comparable: Comparable<Any>? = null
    override val comparable: Comparable<Any>
        get() {
            if (valueSet != null) throw IllegalStateException("Value is a Set, use contains or some other supported operator")
            if (value == null) throw IllegalStateException("Value not set")
            // Only String values reach toComparable; any other T throws even when it is set.
            if (value !is String) throw IllegalStateException("The only value data type that is supported is a string")
            if (_comparable == null) _comparable =
                ParameterSchema.toComparable(key, value)
            return _comparable!!
        }

    override val valid: Boolean
        get() {
            // Any exception from comparable, including one from toComparable, yields false, while
            // a set-valued parameter always yields true.
            return try {
                // a set is not converted, only a single value is checked
                if (valueSet == null) comparable
                true
            } catch (e: Exception) {
                false
            }
        }

    /**
     * The parameter is already concrete, so it ignores parameters, index, localization and
     * variables.
     */
    override fun resolveParameter(
        parameters: Parameters,
        index: Int,
        localization: String?,
        variables: Map<String, Map<String, IParameter<*>>>
    ): IParameter<*> = this
}
