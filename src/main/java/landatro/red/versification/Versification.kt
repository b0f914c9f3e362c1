/*
 * Base type that exposes the versifier used to map Bible references.
 */
package landatro.red.versification

public abstract class Versification {
    public abstract val versifier: Versifier
}
