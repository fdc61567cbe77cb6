package zyxd.ycm.live.manager

/** Told the photo list after an upload or a delete: [type] 0, the [position] touched and the current [urls]. */
interface PicListCallback {
    fun onPicsUpdated(type: Int, position: Int, urls: List<String>)
}
