/*
 * Builds a Font_set_languages row from a nullable font set id and a nullable language code,
 * passing both unchanged.
 */
package landatro.red.fonts.db.fonts

import landatro.red.fonts.db.Font_set_languages

internal object FontSetLanguageFactory : Function2<Int?, String?, Font_set_languages> {
  public override fun invoke(font_set_id: Int?, language_code: String?): Font_set_languages =
      Font_set_languages(font_set_id, language_code)
}
