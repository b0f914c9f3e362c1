/*
 * Runs blocks on the Android main thread and hands back futures that complete with the block's
 * value or its thrown error. Plain dispatch posts to a main-looper Handler, the delayed form waits
 * and then reuses plain dispatch, and coroutine dispatch launches on Dispatchers.Main.
 * onDispatched runs after each block sent through dispatch or dispatchCoroutine finishes, whether
 * it succeeded or failed.
 */
package red.tasks

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.launch

class MainDispatcher : AbstractDispatcher("REDMainDispatcher") {
    private val handler = Handler(Looper.getMainLooper())

    override fun <T> dispatch(block: () -> T): IFuture<T> {
        val (future, completion) = red.tasks.Future.newFuture<T>()
        handler.post {
            try {
                completion.complete(block.invoke())
            } catch (throwable: Throwable) {
                // The failure is stored in the future, so the caller sees it there and it is not
                // thrown out of the Handler callback.
                completion.complete(throwable)
            } finally {
                onDispatched()
            }
        }
        return future
    }

    override fun <T> dispatch(delay: Long, block: () -> T): IFuture<T> {
        val (future, completion) = red.tasks.Future.newFuture<T>()
        handler.postDelayed({
            // After the delay, the block goes through plain dispatch, so onDispatched fires once;
            // the callback then copies the error or the value into this method's own future.
            dispatch(block).addCallback { _, value, cause ->
                if (cause != null) {
                    completion.complete(cause)
                } else {
                    completion.complete(value as T)
                }
            }
        }, delay)
        return future
    }

    override fun <T> dispatchCoroutine(block: suspend () -> T): IFuture<T> {
        val (future, completion) = red.tasks.Future.newFuture<T>()
        kotlinx.coroutines.GlobalScope.launch(kotlinx.coroutines.Dispatchers.Main) {
            try {
                completion.complete(block.invoke())
            } catch (throwable: Throwable) {
                completion.complete(throwable)
            } finally {
                onDispatched()
            }
        }
        return future
    }

    override fun <T> dispatchCoroutineImmediately(block: suspend () -> T): T {
        // On the main thread, the block runs in place under runBlocking. Elsewhere, the caller's
        // thread blocks while withContext runs the block on Main.
        return if(isMainThread()) {
            kotlinx.coroutines.runBlocking {
                return@runBlocking block.invoke()
            }
        } else {
            kotlinx.coroutines.runBlocking {
                return@runBlocking kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
                    return@withContext block.invoke()
                }
            }
        }
    }
}
