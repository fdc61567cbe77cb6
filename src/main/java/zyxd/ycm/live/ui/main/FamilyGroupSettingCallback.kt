package zyxd.ycm.live.ui.main

import app.util.FamilyCache
import com.jaltavel.baselibrary.bean.FamilyGroupSetResponse
import com.jaltavel.baselibrary.utils.http.RequestBack

class FamilyGroupSettingCallback : RequestBack() {
    override fun onSuccess(o: Any?, s: String?, i: Int, i1: Int) {
        super.onSuccess(o, s, i, i1)
        // as? passes null for an unexpected response type instead of throwing ClassCastException.
        FamilyCache.saveGroupSet(o as? FamilyGroupSetResponse)
    }
}
