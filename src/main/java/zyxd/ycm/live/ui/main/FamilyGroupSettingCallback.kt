/*
 * Handles the family group setting request result: after the base success handling, it caches the
 * data as a FamilyGroupSetResponse, or null for any other type.
 */
package zyxd.ycm.live.ui.main

import app.util.FamilyCache
import com.jaltavel.baselibrary.bean.FamilyGroupSetResponse
import com.jaltavel.baselibrary.utils.http.RequestBack

class FamilyGroupSettingCallback : RequestBack() {
    override fun onSuccess(data: Any?, msg: String?, code: Int, flag: Int) {
        super.onSuccess(data, msg, code, flag)
        FamilyCache.saveGroupSet(data as? FamilyGroupSetResponse)
    }
}
