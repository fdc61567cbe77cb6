package zyxd.fish.chat.data.bean

/** A VIP given as a present ("CustomGiveVip"). */
class GiveVipBean
