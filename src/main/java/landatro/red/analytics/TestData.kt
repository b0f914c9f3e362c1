/*
 * Protobuf-serializable record whose field numbers differ from declaration order: name is field 1,
 * id is field 2, and created is field 3, encoded through DateSerializer.
 */
package landatro.red.analytics

import java.util.Date
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.DateSerializer

@Serializable
data class TestData(
    @ProtoNumber(2) val id: Int,
    @ProtoNumber(1) val name: String,
    @ProtoNumber(3) @Serializable(with = DateSerializer::class) val created: Date
)
