package zyxd.ycm.basic.viewmodel

sealed class LoadState

object LoadingState : LoadState()

object FinishedState : LoadState()

class ErrorState(message: String?) : LoadState() {
    val msg: String = message ?: ""
}
