/*
 * Analytics event for an answer to a kids trivia question, holding an optional story, question id
 * and correctness flag plus a creation time, and calling freeze() after construction.
 */
package landatro.red.dataman.api.model.bafk

import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.DateSerializer
import red.platform.now
import red.platform.threads.freeze
import landatro.red.dataman.api.model.AbstractAnalyticsEvent

@Serializable
@SerialName("bafk.KidsTriviaAnswerEvent")
data class KidsTriviaAnswerEvent(
    @ProtoNumber(1) val story: String? = null,
    @SerialName("question_id")
    @ProtoNumber(2) val questionId: String? = null,
    @ProtoNumber(3) val correct: Boolean? = null,
    @ProtoNumber(200) @Serializable(with = DateSerializer::class) override val created: Date = now()
) : AbstractAnalyticsEvent(), java.io.Serializable {
    init { freeze() }

    /**
     * Takes only the three answer fields and stamps created with now().
     */
    constructor(
        story: String? = null,
        questionId: String? = null,
        correct: Boolean? = null
    ) : this(story, questionId, correct, now())
}
