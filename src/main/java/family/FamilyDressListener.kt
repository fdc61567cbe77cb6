/*
 * Callback contract for receiving MyDressInfoData to display.
 */
package family

import com.jaltavel.baselibrary.bean.MyDressInfoData

interface FamilyDressListener {
    fun showDressInfo(data: MyDressInfoData)
}
