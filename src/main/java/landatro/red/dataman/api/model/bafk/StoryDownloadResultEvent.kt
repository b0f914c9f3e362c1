/*
 * Models an analytics event holding a story id and whether its download succeeded. It can be
 * serialized by kotlinx, using protobuf field numbers and snake_case names, and by Java
 * serialization.
 */
package landatro.red.dataman.api.model.bafk

import java.io.Serializable
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable as KSerializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.DateSerializer
import red.platform.now
import red.platform.threads.freeze
import landatro.red.dataman.api.model.AbstractAnalyticsEvent

@KSerializable
@SerialName("bafk.StoryDownloadResultEvent")
public data class StoryDownloadResultEvent(
	@ProtoNumber(1)
	@SerialName("story_id")
	val storyId: String? = null,
	
	@ProtoNumber(2)
	@SerialName("download_succeeded")
	val downloadSucceeded: Boolean? = null,
	
	@ProtoNumber(200)
	@SerialName("created")
	@KSerializable(DateSerializer::class)
	override val created: Date = now(),
) : AbstractAnalyticsEvent(), Serializable {
	/**
	 * Lets callers leave out the timestamp. In that case, created is filled from now() when the
	 * object is built.
	 */
	constructor(storyId: String? = null, downloadSucceeded: Boolean? = null) : this(storyId, downloadSucceeded, now())

	init { freeze() }
}
