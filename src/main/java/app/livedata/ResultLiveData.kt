package app.livedata

import androidx.lifecycle.MutableLiveData

/** A LiveData of results that also carries the failures of the request that feeds it. */
open class ResultLiveData<T> : MutableLiveData<T>() {
    val error = MutableLiveData<Throwable>()

    fun postError(throwable: Throwable) = error.postValue(throwable)
}
