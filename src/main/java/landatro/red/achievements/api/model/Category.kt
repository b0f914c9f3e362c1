/*
 * Category record with an id, a title and a list of achievement ids, encodable through kotlinx
 * serialization or Java serialization; every field is nullable and defaults to null.
 */
package landatro.red.achievements.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
data class Category (

    @SerialName("achievement_ids")
    @ProtoNumber(1)
	val achievementIds : List<Int>? = null,
	@ProtoNumber(2)
	val id : Int? = null,
	@ProtoNumber(3)
	val title : String? = null
):java.io.Serializable{

	init{freeze(this)}
}
