/*
 * Runs coroutine jobs while publishing a shared loading flag and the latest error as live data.
 * async and launch raise a counter before starting and lower it when the job ends, so loading
 * stays true until every tracked job has finished. asyncLiveData only posts its block's result: it
 * leaves the counter alone and catches nothing.
 */
package red.viewmodel

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Deferred
import red.lifecycle.MutableLiveData
import red.lifecycle.RedLiveData
import red.platform.threads.decr
import red.platform.threads.freeze
import red.platform.threads.incr
import red.platform.threads.setValue
import red.tasks.CoroutineDispatchers

abstract class LoadingBaseViewModel: BaseViewModel() {
    private val _loadingCount = AtomicInteger(0)
    private val _loading = MutableLiveData<Boolean>()
    private val _error = MutableLiveData<Throwable?>()

    val loading: RedLiveData<Boolean> = _loading
    val error: RedLiveData<Throwable?> = _error

    protected fun <T: Any> async(
        block: suspend () -> T
    ): Deferred<T> {
        block.freeze()
        _loadingCount.incr()
        _loading.postValue(true)
        return CoroutineDispatchers.async {
            var exception: Exception? = null
            var result: T? = null
            try {
                result = block()
            } catch (e: Exception) {
                exception = e
                // The failure is posted and then reset to null, so the error value does not stay
                // set after each failure.
                _error.postValue(e)
                _error.postValue(null)
            } finally {
                // With two jobs running the count is 2: the first to finish posts 1 > 0, which is
                // true, and the second posts 0, which is false.
                _loading.postValue(_loadingCount.decr() > 0)
            }
            // The exception is rethrown only after finally has updated the loading state, so
            // callers awaiting the Deferred still receive the failure.
            exception?.let { throw it }
            result as T
        }
    }

    protected fun <T: Any> launch(
        block: suspend () -> T
    ) {
        block.freeze()
        _loadingCount.incr()
        _loading.postValue(true)
        CoroutineDispatchers.launch {
            try {
                block()
            } catch (e: Exception) {
                _error.postValue(e)
                _error.postValue(null)
            } finally {
                _loading.postValue(_loadingCount.decr() > 0)
            }
        }
    }

    protected fun onError(e: Throwable) {
        _error.postValue(e)
    }

    fun <T: Any> asyncLiveData(block: suspend () -> T): RedLiveData<T> {
        val data = MutableLiveData<T>()
        data.freeze()
        CoroutineDispatchers.launch {
            val contents = block()
            contents.freeze()
            data.postValue(contents)
        }
        return data
    }

    override fun onCleared() {
        super.onCleared()
        _loading.setValue(false)
        _loadingCount.setValue(0)
        _error.setValue(null)
    }
}
