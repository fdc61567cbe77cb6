/*
 * Passes reward results to RequestBack.onSuccess and adds no handling of its own.
 */
package app.base

import com.jaltavel.baselibrary.utils.http.RequestBack

class FamilyRewardCallback internal constructor() : RequestBack() {
    override fun onSuccess(data: Any, msg: String, code: Int, extra: Int) {
        super.onSuccess(data, msg, code, extra)
    }
}
