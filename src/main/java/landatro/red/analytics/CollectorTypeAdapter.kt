/*
 * Stores a CollectorType in a text column as its exact enum name; decoding an unknown or
 * differently cased name throws.
 */
package landatro.red.analytics

import com.squareup.sqldelight.ColumnAdapter

class CollectorTypeAdapter : ColumnAdapter<CollectorType, String> {
    override fun decode(databaseValue: String): CollectorType {
        return CollectorType.valueOf(databaseValue)
    }

    override fun encode(value: CollectorType): String {
        return value.name
    }
}
