package zyxd.fish.chat.data.bean

/** A card custom message ("Custom_Card"). */
class CardBean {
    var body: CardBodyBean? = null
}

class CardBodyBean {
    var type: Int = 0
    var imgUrl: String? = null
}
