/*
 * RedLiveData subclass whose public setValue and postValue overrides only call the superclass.
 */
package red.lifecycle

open class MutableLiveData<T>: RedLiveData<T>() {
    public override fun setValue(value: T) {
        super.setValue(value)
    }

    public override fun postValue(value: T) {
        super.postValue(value)
    }

}
