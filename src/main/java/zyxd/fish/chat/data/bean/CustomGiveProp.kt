package zyxd.fish.chat.data.bean

/** A prop given as a present ("CustomGiveProp"). */
class CustomGiveProp
