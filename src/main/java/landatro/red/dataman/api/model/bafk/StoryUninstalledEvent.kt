/*
 * Models an analytics event for an uninstalled story, carrying only its id and a created
 * timestamp, with kotlinx serial names, protobuf numbers and Java serialization.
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
@SerialName("bafk.StoryUninstalledEvent")
public data class StoryUninstalledEvent(
	@ProtoNumber(1)
	@SerialName("story_id")
	val storyId: String? = null,
	
	@ProtoNumber(200)
	@SerialName("created")
	@KSerializable(DateSerializer::class)
	override val created: Date = now(),
) : AbstractAnalyticsEvent(), Serializable {
	constructor(storyId: String? = null) : this(storyId, now())

	/**
	 * Runs after either constructor, so every instance is passed to freeze().
	 */
	init { freeze() }
}
