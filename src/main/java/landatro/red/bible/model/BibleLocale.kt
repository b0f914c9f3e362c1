/*
 * Holds one language entry with its codes, names, text direction, text and audio availability, and
 * version count, and freezes itself once constructed. It shows its local name when it has one and
 * maps its two-letter code to a platform Locale. Equality and hashing are written out by hand over
 * all eleven constructor properties, so that equal instances always hash alike.
 */
package landatro.red.bible.model

import java.io.Serializable

import red.platform.localization.Locale
import red.platform.localization.Locales
import red.platform.threads.freeze

/** Represents a locale */
data class BibleLocale(
    val tag: String,
    val iso6391: String?,
    val iso6393: String?,
    val name: String,
    val localName: String?,
    val textDirection: String? = "ltr",
    val text: Boolean,
    val audio: Boolean,
    val versions: Int,
    val defaultVersionId: Int? = null,
    val bibleOnly: Boolean = false
) : Serializable {
    /**
     * Runs after every constructor property is assigned, so freeze sees the complete instance.
     */
    init { this.freeze() }

    /**
     * Falls back to name when localName is null; with localName null and name "French", this gives
     * "French".
     */
    val displayName: String get() { return localName ?: name }
    /**
     * Returns null without calling Locales when iso6391 is absent; iso6393 is never used to find a
     * Locale.
     */
    val appLocale: Locale? get() { val iso6391 = this.iso6391; return if (iso6391 == null) null else Locales.getLocale(iso6391) }

    /**
     * String conversion, such as in a list adapter or a template, shows displayName rather than
     * the data class's property dump.
     */
    override fun toString(): String { return displayName }

    /**
     * Two instances are equal iff, all of their properties are equal
     */
    override fun equals(other: Any?): Boolean
    {
        if (this === other) return true
        if (other !is BibleLocale) return false
        val that = other

        // Checks the properties in declaration order and returns at the first mismatch; two null
        // values of a nullable property count as equal.
        if (this.tag != that.tag) return false
        if (this.iso6391 != that.iso6391) return false
        if (this.iso6393 != that.iso6393) return false
        if (this.name != that.name) return false
        if (this.localName != that.localName) return false
        if (this.textDirection != that.textDirection) return false
        if (this.text != that.text) return false
        if (this.audio != that.audio) return false
        if (this.versions != that.versions) return false
        if (this.defaultVersionId != that.defaultVersionId) return false
        if (this.bibleOnly != that.bibleOnly) return false

        return true
    }

    /**
     * Folds the same properties as equals, in the same order, with multiplier 31. Null contributes
     * 0 and a Boolean contributes 1 or 0. The Int arithmetic wraps on overflow, so large tags give
     * negative hashes without error.
     */
    override fun hashCode(): Int
    {
        val h0 = 0
        val h1 = (h0 * 31) + tag.hashCode()
        val h2 = (h1 * 31) + (iso6391?.hashCode() ?: 0)
        val h3 = (h2 * 31) + (iso6393?.hashCode() ?: 0)
        val h4 = (h3 * 31) + name.hashCode()
        val h5 = (h4 * 31) + (localName?.hashCode() ?: 0)
        val h6 = (h5 * 31) + (textDirection?.hashCode() ?: 0)
        val h7 = (h6 * 31) + (if (text) 1 else 0)
        val h8 = (h7 * 31) + (if (audio) 1 else 0)
        val h9 = (h8 * 31) + versions.hashCode()
        val h10 = (h9 * 31) + (defaultVersionId?.hashCode() ?: 0)
        val h11 = (h10 * 31) + (if (bibleOnly) 1 else 0)

        return h11
    }
}
