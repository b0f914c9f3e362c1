/*
 * Value kinds a schema parameter may declare, either single or set-valued.
 */
package landatro.red.banner.model

enum class ParameterSchemaType { Int, Boolean, String, SetString, SetInt }
