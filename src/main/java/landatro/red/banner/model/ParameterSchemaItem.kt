/*
 * Ties a parameter name to its value type and its flag bit.
 */
package landatro.red.banner.model

data class ParameterSchemaItem(val name: String, val type: ParameterSchemaType, val bit: Long)
