package zyxd.fish.chat.data.bean

/** The picture at [path] was chosen for an "exchange pictures" message. */
class ExchangePicturesSend(val path: String?)
