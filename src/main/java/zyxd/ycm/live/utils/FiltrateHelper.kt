/*
 * Keeps the last picked province in provinceIndex, so each new picker opens on that province until
 * reset returns it to the first. The age filter keeps no state.
 */
package zyxd.ycm.live.utils

import android.app.Activity
import app.dialog.RegionPickerDialog
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.ChildRegion
import com.jaltavel.baselibrary.bean.HomeTabObjectList
import com.jaltavel.baselibrary.bean.Region
import com.jaltavel.baselibrary.bean.SiftInfo
import com.jaltavel.baselibrary.callback.CallBackObj

/** Home filter: the province picker and the age entries that fall in the chosen range. */
class FiltrateHelper {
    private var provinceIndex = 0

    fun showFiltrateDialog(activity: Activity, callBack: CallBackObj) {
        val any = activity.getString(R.string.maintabs_filter_any)
        // Each province gets one child region labelled with the maintabs_filter_any string, so the
        // city column only ever offers that entry.
        val regions = activity.resources.getStringArray(R.array.maintabs_provinces)
            .map { Region(it, listOf(ChildRegion(any))) }
        val dialog = RegionPickerDialog(activity)
        dialog.setCallBack(CallBackObj { callBack.onBack(it) })
        // The picked index is stored before the city list is swapped, so the next
        // showFiltrateDialog reopens on this province.
        dialog.setProvinceCallback { provinceIndex = it; dialog.setCities(regions[it].cities) }
        dialog.show()
        dialog.setProvinces(regions)
        dialog.setCities(regions[provinceIndex].cities)
        dialog.selectProvince(provinceIndex)
    }

    /** Filter entries named "a-b" whose age span meets [min, max]. */
    fun filterAgeList(tabs: HomeTabObjectList?, min: Int, max: Int): List<SiftInfo> =
        tabs?.b.orEmpty().filter { info ->
            val ages = Regex("\\d+").findAll(info.b.orEmpty()).map { it.value.toInt() }.toList()
            // The first and last numbers in the name bound the entry's age span, which must
            // overlap [min, max]. With min 20 and max 30, "18-25" passes (18 <= 30 and 25 >= 20)
            // and "31-40" fails. A name with no digits is dropped, and "40" alone counts as 40-40.
            ages.isNotEmpty() && ages.first() <= max && ages.last() >= min
        }

    fun reset() {
        provinceIndex = 0
    }
}
