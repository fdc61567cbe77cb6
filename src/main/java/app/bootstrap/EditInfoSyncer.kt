package app.bootstrap

import app.api.PersonaHomeLoader
import app.callback.RequestCallback2
import app.util.JsonUtils
import com.jaltavel.baselibrary.bean.PersonaRespond
import zyxd.ycm.live.data.CacheData

/** The current user's home page as the profile editor shows it: fetched by [sync], kept until [clearCache]. */
class EditInfoSyncer private constructor() {
    private var persona: PersonaRespond? = null

    fun getPersona(): PersonaRespond? = persona

    fun clearCache() {
        persona = null
    }

    fun sync(userId: Long) {
        PersonaHomeLoader().loadPersonaHome(userId, userId, object : RequestCallback2 {
            override fun onSuccess(data: Any?, msg: String?, code: Int, flag: Int) {
                persona = data as? PersonaRespond ?: persona
            }

            override fun onFail(msg: String?, code: Int, flag: Int) {}
        })
    }

    fun refreshUserInfo() {
        clearCache()
        sync(CacheData.mUserId)
    }

    /** [json] as a home page, else [fallback], else an empty one. */
    fun parsePersona(json: String?, fallback: PersonaRespond?): PersonaRespond =
        json?.let { runCatching { JsonUtils.fromJson2(it, PersonaRespond::class.java) }.getOrNull() } ?: fallback ?: PersonaRespond()

    companion object {
        private val instance = EditInfoSyncer()

        @JvmStatic
        fun getInstance() = instance
    }
}
