package chat.ui

import zyxd.fish.chat.data.bean.SystemMessage

object ListUtils {
    @JvmStatic
    fun sortList(list: List<SystemMessage>) {
        (list as? MutableList<SystemMessage>)?.sortByDescending { it.timeStamp }
    }
}
