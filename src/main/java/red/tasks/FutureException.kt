/*
 * Signals that a future's value or error was read before the future completed.
 */
package red.tasks

import red.RedException

class FutureException (message: String): RedException (message)
