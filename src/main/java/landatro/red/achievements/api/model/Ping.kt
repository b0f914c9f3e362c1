/*
 * Carries two string lists, down and up, as protobuf fields 1 and 2; each stays null when absent.
 */
package landatro.red.achievements.api.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
data class Ping (

	@ProtoNumber(1)
	val down : List<String>? = null,
	@ProtoNumber(2)
	val up : List<String>? = null
):java.io.Serializable{

	init{freeze(this)}
}
