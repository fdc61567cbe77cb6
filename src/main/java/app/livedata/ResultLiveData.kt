package app.livedata

import androidx.lifecycle.MutableLiveData

/** A LiveData of results that also carries the failures of the request that feeds it. */
open class ResultLiveData<T> : MutableLiveData<T>() {
    val error = MutableLiveData<Throwable>()

    fun postError(throwable: Throwable) = error.postValue(throwable)

    /** Observes both: [onError] gets a failure of the request, [onSuccess] each new value. */
    fun observe(owner: androidx.lifecycle.LifecycleOwner, onError: (Throwable) -> Unit, onSuccess: (T?) -> Unit) {
        error.observe(owner, androidx.lifecycle.Observer { onError(it) })
        super.observe(owner, androidx.lifecycle.Observer { onSuccess(it) })
    }
}
