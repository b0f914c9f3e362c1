/*
 * A stateless singleton matching the eleven-argument row-factory shape; it forwards its arguments
 * unchanged and in order to Font's constructor.
 */
package landatro.red.fonts.db.fonts

import red.platform.io.StorageTypeLocation

import landatro.red.fonts.db.Font

internal object FontConstructor : Function11<
        Int, String, String?, Int, Int, Boolean, Boolean, Long, String?, StorageTypeLocation?, String?, Font
        > {
    // Matching is positional, so swapping p4 with p5 or p6 with p7 would still compile yet yield a
    // wrong Font.
    override fun invoke(
        p1: Int,
        p2: String,
        p3: String?,
        p4: Int,
        p5: Int,
        p6: Boolean,
        p7: Boolean,
        p8: Long,
        p9: String?,
        p10: StorageTypeLocation?,
        p11: String?
    ): Font = Font(
        p1,
        p2,
        p3,
        p4,
        p5,
        p6,
        p7,
        p8,
        p9,
        p10,
        p11
    )
}
