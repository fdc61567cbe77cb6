package app.download

import app.util.LogUtil

open class DownloadListener : i4.i_2() {

    companion object {
        /**
         * Shared by all instances; it is private and never changed here, so logging is always on.
         */
        private var enabled = true
        private var TAG: String = "FileDownloadListener"
    }

    override fun g(task: i4.a_2?, soFarBytes: Int, totalBytes: Int) {
        if (enabled) {
            LogUtil.d(
                TAG,
                "pending soFarBytes = " + soFarBytes + ", totalBytes = " + totalBytes + ", " + task?.A()
            )
        }
    }

    override fun h(task: i4.a_2?, soFarBytes: Int, totalBytes: Int) {
        if (enabled) {
            // progress and paused log through LogUtil.log without TAG, unlike the other callbacks.
            LogUtil.log(
                "progress soFarBytes = " + soFarBytes + ", totalBytes = " + totalBytes + ", " + task?.A()
            )
        }
    }

    override fun f(task: i4.a_2?, soFarBytes: Int, totalBytes: Int) {
        if (enabled) {
            LogUtil.log(
                "paused oFarBytes = " + soFarBytes + ", totalBytes = " + totalBytes + ", " + task?.A()
            )
        }
    }

    override fun b(task: i4.a_2?) {
        if (enabled) {
            LogUtil.d(
                TAG,
                "completed " + task?.A() + " " + task?.getPath() + " " + task?.getUrl()
            )
        }
    }

    override fun d(task: i4.a_2?, e: Throwable?) {
        if (enabled) {
            LogUtil.d(TAG, "error " + task?.A() + ", e = " + e)
        }
    }

    override fun k(task: i4.a_2?) {
        if (enabled) {
            LogUtil.d(TAG, "warn " + task?.A())
        }
    }
}
