/*
 * Records each observer added through observeForever so that onCleared can detach them all. Such
 * observers are not bound to a lifecycle and would otherwise stay registered on their LiveData
 * after the view model is cleared.
 */
package red.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

abstract class BaseViewModel: ViewModel() {

    private val _observing = mutableSetOf<ObserverHandle<*>>()

    open class ObserverHandle<T: Any>(private val liveData: LiveData<T>, private val observer: Observer<T>) {
        fun release() {
            liveData.removeObserver(observer)
        }
    }

    fun <T: Any> observeForever(liveData: LiveData<T>, observer: Observer<T>) {
        liveData.observeForever(observer)
        _observing.add(
            ObserverHandle(
                liveData,
                observer
            )
        )
    }

    override fun onCleared() {
        super.onCleared()
        _observing.let {
            it.forEach { handle -> handle.release() }
            it.clear()
        }
    }
}
