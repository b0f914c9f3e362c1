/*
 * A BibleReference tied to one item of one day in a reading-plan subscription, so the same passage
 * can be told apart per plan item. Both constructors end with the same usfm and version as a plain
 * reference, and the second one copies them from an existing reference.
 */
package landatro.red.bible.reference

class PlanReference(usfm: String, version: Int, /** The id of the plan */
                    val planId: Int,
                    /** The subscription id */
                    val subscriptionId: Int,
                    /** The day number */
                    @Suppress("MemberVisibilityCanBePrivate") val day: Int,
                    /** The index of the item within the day */
                    val item: Int) : BibleReference(usfm, version) {

    constructor(reference: BibleReference, planId: Int, subscriptionId: Int, day: Int, item: Int): this(
        reference.usfm, reference.version, planId, subscriptionId, day, item)

    /**
     * Equality adds only subscriptionId and item to the base check, so references that differ only
     * in planId or day compare equal.
     */
    override fun equals(other: Any?): Boolean = (other is PlanReference &&
            other.subscriptionId == subscriptionId &&
            other.item == item &&
            super.equals(other))

    /**
     * Hashes the same fields that equals compares, so equal instances always get equal hash codes.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = result * 31 + subscriptionId
        result = result * 31 + item
        return result
    }

    /**
     * The text gives subscription, item, USFM and version, and leaves out planId and day.
     */
    override fun toString(): String = "SUBSCRIPTION $subscriptionId - $item - REFERENCE $usfm - $version"
}
