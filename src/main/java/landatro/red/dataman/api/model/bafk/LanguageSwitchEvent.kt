/*
 * Records a language switch as an analytics event with optional old and new language tags and a
 * creation time, serialized under fixed names and proto numbers, with created at number 200.
 */
package landatro.red.dataman.api.model.bafk

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.DateSerializer
import red.platform.now
import red.platform.threads.freeze
import landatro.red.dataman.api.model.AbstractAnalyticsEvent
import java.util.Date

/**  The language was switched */
@Serializable
@SerialName("bafk.LanguageSwitchEvent")
data class LanguageSwitchEvent(

    @SerialName("old_lang_tag")
    @ProtoNumber(1)
    val oldLangTag: String? = null,

    @SerialName("new_lang_tag")
    @ProtoNumber(2)
    val newLangTag: String? = null,

    @SerialName("created")
    @ProtoNumber(200)
    @Serializable(with = DateSerializer::class)
    override val created: Date = now()

) : AbstractAnalyticsEvent(), java.io.Serializable {

    /**
     * The two-argument form delegates to the primary constructor, stamping created with now() at
     * call time.
     */
    constructor(
        oldLangTag: String? = null,
        newLangTag: String? = null
    ) : this(oldLangTag, newLangTag, now())

    /**
     * Runs after every construction, because the secondary constructor delegates to the primary
     * one.
     */
    init {
        freeze(this)
    }

}
