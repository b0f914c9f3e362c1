/*
 * Date supplier that returns the platform's now() on each call.
 */
package landatro.red.bible.service.repository

import java.util.Date
import red.platform.now

internal object VotdDateFactory : () -> Date {
    override fun invoke(): Date = now()
}
