/*
 * Holds an installation record for protobuf encoding, with a fixed wire tag on each field.
 */
package landatro.red.installation.model

import java.util.Date
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.DateSerializer

/**
 * The id, created and clientId fields are required, while uniqueData and deviceCheckId default to
 * null.
 */
@Serializable
public data class Installation(
	@ProtoNumber(1) val id: String,
	@ProtoNumber(2) @Serializable(with = DateSerializer::class) val created: Date,
	@ProtoNumber(3) val uniqueData: String? = null,
	@ProtoNumber(4) val deviceCheckId: String? = null,
	@ProtoNumber(5) val clientId: String
)
