/*
 * Binds hello-dialog photo options. Each row loads the item's c into yuanPhotoImg, using the round
 * default mipmap as placeholder. The row then shows a chosen or normal marker according to the
 * item's d flag.
 */
package app.adapter2

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.UserHelloContentVoV3
import app.util.ImageLoader
import app.util.ImageScaleType

class HelloPhotoAdapter2(list:MutableList<UserHelloContentVoV3>) :
    BaseQuickAdapter<UserHelloContentVoV3, BaseViewHolder>(R.layout.comyuai_hello_dialog_photo_item, list) {

    override fun convert(holder: BaseViewHolder, item: UserHelloContentVoV3) {
        ImageLoader.loadWithConfigSize(
            holder.getView<ImageView>(R.id.yuanPhotoImg),
            item.c,
            ImageScaleType.ALL,
            6,
            R.mipmap.comyuai_lib_iv_bg_round_default
        )
        val sel = holder.getView<ImageView>(R.id.yuanPhotoChose)
        // Both branches set an image, so a recycled row never keeps the marker state of the item
        // it showed before.
        if (item.d) {
            sel.setImageResource(R.mipmap.comyuai_lib_fate_item_chose_icon)
        }else{
            sel.setImageResource(R.mipmap.comyuai_lib_fate_item_chose_normal_icon)
        }
    }
}
