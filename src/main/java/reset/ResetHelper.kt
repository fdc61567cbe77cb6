package reset

import register.RegisterCheck

object ResetHelper {
    @JvmStatic
    fun reset() {
        RegisterCheck.reset()
    }
}
