/*
 * Supertype of enrollments exposing featureId; serializer() encodes any subtype polymorphically,
 * which needs each subclass registered in the format's serializers module.
 */
package landatro.red.blue.api.model.enrollment

import java.io.Serializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer

interface Enrollment : Serializable {
    val featureId: String?

    companion object {
        fun serializer(): KSerializer<Enrollment> = PolymorphicSerializer(Enrollment::class)
    }
}
