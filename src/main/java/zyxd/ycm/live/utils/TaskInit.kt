/*
 * Resets the task flag, then loads task info without a callback.
 */
package zyxd.ycm.live.utils

import app.bootstrap.TaskInfoManager

class TaskInit {
    fun init() {
        TaskInfoManager.resetTaskFlag()
        TaskInfoManager.loadTaskInfo(null)
    }
}
