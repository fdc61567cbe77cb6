/*
 * Java-callable entry that calls RegisterCheck.reset.
 */
package reset

import zyxd.ycm.live.register.RegisterCheck

object ResetHelper {
    @JvmStatic
    fun reset() {
        RegisterCheck.reset()
    }
}
