/*
 * Supplies the empty-state row type of a multi-type adapter. Rows of
 * MyDressMultiAdapter.EMPTY_TYPE inflate the empty layout, and convert binds nothing from the
 * item.
 */
package app.adapter2

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.MyDressInfoData

class MyDressProvider : BaseItemProvider<MyDressInfoData>() {
    override val itemViewType: Int
        get() = MyDressMultiAdapter.EMPTY_TYPE

    override val layoutId: Int
        get() = R.layout.comyuai_holder_dress_show_item_empty

    override fun convert(helper: BaseViewHolder, item: MyDressInfoData) = Unit
}
