package app.bootstrap

import app.util.AppGlobals

/** The shared state of the call in progress; cleared when the call page goes. */
class CallSessionManager private constructor() {
    fun clear() {
        AppGlobals.isInCall = false
        AppGlobals.callSeconds = 0
        AppGlobals.roomConfigL = 0
        AppGlobals.roomConfigN = 0
        AppGlobals.roomSigN = 0L
        AppGlobals.roomSigP = 0L
    }

    companion object {
        private val instance = CallSessionManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
