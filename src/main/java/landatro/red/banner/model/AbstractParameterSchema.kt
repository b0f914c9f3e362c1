/*
 * Keeps a registry of named parameters, each with a type and a bit flag, and turns string values
 * into comparable values according to each key's registered type. Subclasses supply the backing
 * map, and the order in which keys are added decides their bits.
 */
package landatro.red.banner.model

import red.platform.PlatformType
import red.platform.platformType
import red.platform.localization.Locales
import red.platform.localization.toLowerCase

abstract class AbstractParameterSchema: IParameterSchema {
    public override val parameterKeys: Set<String>
        get() = parameters.keys

    protected abstract val parameters: MutableMap<String, ParameterSchemaItem>

    override fun addSystemParameter(key: String, type: ParameterSchemaType) {
        if (platformType == PlatformType.Android || platformType == PlatformType.iOS || platformType == PlatformType.JavaScript) throw IllegalStateException("This is only supported on the server")

        // each new parameter takes the next free bit
        parameters[key] = ParameterSchemaItem(key, type, 1L shl parameters.size)
    }

    override fun isValidKey(key: String) : Boolean = parameters.containsKey(key)

    override fun getType(key: String) : ParameterSchemaType? = parameters[key]?.type

    override fun getBit(key: String) : Long? = parameters[key]?.bit

    @Suppress("UNCHECKED_CAST")
    override fun toComparable(key: String, value: String) = when (parameters[key]?.type) {
        ParameterSchemaType.Int -> value.toInt() as Comparable<Any?>
        ParameterSchemaType.String -> value as Comparable<Any?>
        // Matching ignores case, so "TRUE" or "1" gives true, and any other text, such as "yes",
        // gives false.
        ParameterSchemaType.Boolean -> (value.toLowerCase(Locales.english) == "1" || value.toLowerCase(Locales.english) == "true") as Comparable<Any?>
        else -> throw IllegalArgumentException("Unsupported comparable key: $key")
    }
}
