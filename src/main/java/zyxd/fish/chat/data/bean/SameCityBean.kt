package zyxd.fish.chat.data.bean

/** A same-city greeting custom message ("SameCity"). */
class SameCityBean {
    var body: SameCityBody? = null
}

class SameCityBody {
    var shortTips: String? = null
}
