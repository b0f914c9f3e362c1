/*
 * Holds one Android Context for the process through a weak reference; reading throws if none was
 * set or it was collected.
 */
package red.platform

import android.content.Context

import java.lang.ref.WeakReference

object GlobalContext {

    private var context_ = WeakReference<Context>(null)

    var context: Context
        get(){
            return context_.get() ?: throw NullPointerException("Context is missing")
        }
        set(value){
            context_ = WeakReference(value)
        }
}
