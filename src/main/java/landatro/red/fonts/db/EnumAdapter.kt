/*
 * Stores an enum column as its constant name and rebuilds the enum by passing that text to the
 * supplied factory.
 */
package landatro.red.fonts.db

import com.squareup.sqldelight.ColumnAdapter

class EnumAdapter<E: Enum<*>>(
        private val enumFactory: (String) -> E
): ColumnAdapter<E, String>{
    override fun encode(value: E): String = value.name
    override fun decode(databaseValue: String): E = enumFactory(databaseValue)
}
