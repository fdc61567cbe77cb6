/*
 * Binds each greeting photo to a row with a rounded image and either a review label or a delete
 * button, and reports delete taps as child clicks.
 */
package app.adapter2

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.UserHelloContentVoV3

import app.util.ImageLoader
import app.util.ImageScaleType

class HelloPhotoAdapter (list: MutableList<UserHelloContentVoV3>) : BaseQuickAdapter<UserHelloContentVoV3, BaseViewHolder>(R.layout.comyuai_hello_photo_item, list) {

    override fun convert(holder: BaseViewHolder, item: UserHelloContentVoV3) {

        //图片
        ImageLoader.loadWithConfigSize(holder.getView<ImageView>(R.id.helloPhotoImg),item.c,ImageScaleType.ALL,10,R.mipmap.comyuai_lib_iv_bg_round_default)


        //判断是否审核中
        if (item.b == 1) {
            holder.getView<TextView>(R.id.helloPhotoReview).visibility = View.GONE
            holder.getView<ImageView>(R.id.helloPhotoDel).visibility = View.VISIBLE
        } else {
            holder.getView<TextView>(R.id.helloPhotoReview).visibility = View.VISIBLE
            holder.getView<ImageView>(R.id.helloPhotoDel).visibility = View.GONE
        }

        addChildClickViewIds(R.id.helloPhotoDel)
        bindViewClickListener(holder, R.id.helloPhotoDel)
    }
}
