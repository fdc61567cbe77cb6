/*
 * Gives AppUtil the list of fourteen VIP benefits, such as a distinguished badge, invisible visits
 * and unlimited chat. Each benefit is a title and a short description with the same icon, and the
 * list is built anew on every read.
 */
package zyxd.ycm.live.utils

import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.VipTag

val AppUtil.tagListVip: List<VipTag>
    get() = listOf(
        VipTag(R.mipmap.comyuai_app_my_icon_vip, "尊贵标识", "专属身份标识"),
        VipTag(R.mipmap.comyuai_app_my_icon_vip, "隐身访问", "访问不留痕迹"),
        VipTag(R.mipmap.comyuai_app_my_icon_vip, "无限畅聊", "私信不限次数"),
        VipTag(R.mipmap.comyuai_app_my_icon_vip, "谁看过我", "查看全部访客"),
        VipTag(R.mipmap.comyuai_app_my_icon_vip, "每日金币", "每日领取金币"),
        VipTag(R.mipmap.comyuai_app_my_icon_vip, "专属客服", "优先处理问题"),
        VipTag(R.mipmap.comyuai_app_my_icon_vip, "炫彩昵称", "昵称彩色显示"),
        VipTag(R.mipmap.comyuai_app_my_icon_vip, "专属装扮", "头像框与气泡"),
        VipTag(R.mipmap.comyuai_app_my_icon_vip, "优先推荐", "曝光更多"),
        VipTag(R.mipmap.comyuai_app_my_icon_vip, "通话折扣", "音视频通话优惠"),
        VipTag(R.mipmap.comyuai_app_my_icon_vip, "搭讪加速", "搭讪更多人"),
        VipTag(R.mipmap.comyuai_app_my_icon_vip, "高级筛选", "按条件找人"),
        VipTag(R.mipmap.comyuai_app_my_icon_vip, "消息置顶", "会话置顶"),
        VipTag(R.mipmap.comyuai_app_my_icon_vip, "查看相册", "相册不限次数"),
    )
