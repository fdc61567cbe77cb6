/*
 * Load states; ErrorState stores a null message as empty text.
 */
package zyxd.ycm.basic.viewmodel

abstract class LoadState

object LoadingState : LoadState()

object FinishedState : LoadState()

class ErrorState(message: String?) : LoadState() {
    val msg: String = message ?: ""
}
