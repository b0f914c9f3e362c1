/*
 * Holds one language entry, serialized by snake_case names or protobuf fields 1–3; each field
 * defaults to null, so missing keys still decode.
 */
package landatro.red.stories.api.model.languages

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

import red.platform.threads.freeze

@Serializable
public data class Language(
	@SerialName("language_tag")
	@ProtoNumber(1)
	public val languageTag: String? = null, 
	@SerialName("is_source_language")
	@ProtoNumber(2)
	public val isSourceLanguage: Boolean? = null, 
	@SerialName("is_localization_language")
	@ProtoNumber(3)
	public val isLocalizationLanguage: Boolean? = null, 
) : java.io.Serializable {
	/**
	 * Runs on every construction, including decoding and copy, so every instance is passed to
	 * freeze.
	 */
	init { freeze(this) }
}
