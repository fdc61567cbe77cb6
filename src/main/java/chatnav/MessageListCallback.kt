package chatnav

import zyxd.fish.chat.data.bean.MsgBean

/** Receives one page of loaded chat messages; null when loading failed. */
interface MessageListCallback {
    fun onMessageBack(list: List<MsgBean>?)
}
