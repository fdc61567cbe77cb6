/*
 * Multi-provider adapter for dress items that chooses each row's provider by item type.
 */
package app.adapter2

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.MyDressInfoData

class MyDressMultiAdapter(data: MutableList<MyDressInfoData>, private val normalItemType: Int) : BaseProviderMultiAdapter<MyDressInfoData>() {

    init {
        addItemProvider(DressShowBubbleAdapter())
        addItemProvider(DressShowIconAdapter())
        addItemProvider(EffectDressProvider())
        addItemProvider(MyDressProvider())
    }

    override fun getItemType(data: List<MyDressInfoData>, position: Int): Int {
        // userStatus -1 maps to EMPTY_TYPE (1000); any other status, such as 0 or 2, uses the
        // normalItemType passed to the constructor, so one adapter serves whichever provider
        // claims that type.
        return if (data[position].userStatus == -1) EMPTY_TYPE else normalItemType
    }

    override fun convert(holder: BaseViewHolder, item: MyDressInfoData) {
        super.convert(holder, item)
    }

    companion object{
        const val EMPTY_TYPE = 1000
    }

}
