/*
 * Holds the user's chosen character and hobby tags, loads them together with the selectable label
 * lists, and submits the choice. loadUserData fills the tag lists from the `f` and `g` strings of
 * the base data, split on "#". It then marks every label whose `b` is in those lists as selected,
 * so that second block depends on running after the first. validateAndSubmit needs at least three
 * tags of each kind, turns them back into "#"-joined `a` values and sends them through two chained
 * showAd calls before calling the callback.
 */
package dress

import android.app.Activity
import app.bootstrap.EditInfoSyncer
import app.bootstrap.UserManager
import app.coroutine.launchSequential
import app.livedata.ResultLiveData as StateLiveData
import app.network.ApiService2
import app.util.ToastUtil
import com.jaltavel.baselibrary.base.BaseViewModel2
import com.jaltavel.baselibrary.bean.EditUserBaseInfo
import com.jaltavel.baselibrary.bean.EditUserDetailInfo
import com.jaltavel.baselibrary.bean.EditUserDetailRequest
import com.jaltavel.baselibrary.bean.PersonaRequest
import com.jaltavel.baselibrary.callback.Callback

class EditLabelViewModel : BaseViewModel2() {

    /**
     * The build functions read this value, so they return "" until the detail data has loaded.
     */
    val detailLiveData by lazy { StateLiveData<EditUserDetailInfo>() }
    val baseLiveData by lazy { StateLiveData<EditUserBaseInfo>() }

    /**
     * The lists hold label `b` values. Loading fills them, the UI edits them and submitting reads
     * them.
     */
    val characterTags: MutableList<String> = ArrayList(10)
    val hobbyTags: MutableList<String> = ArrayList(10)

    /**
     * Example: tags ["x","y"] with labels (1,"x"), (2,"z"), (3,"y") give "1#3". The order follows
     * the label list, not the order in which tags were chosen, and a tag with no matching label is
     * dropped.
     */
    private fun buildCharacterTagIds(): String {
        if (detailLiveData.value == null) {
            return ""
        }
        if (characterTags.isEmpty()) {
            return ""
        }

        val stringBuilder = StringBuilder()
        detailLiveData.value?.characterLabels?.filter { characterTags.contains(it.b) }?.forEach {
            stringBuilder.append(it.a)
            stringBuilder.append("#")
        }
        return if (stringBuilder.isEmpty()) {
            ""
        } else {
            // Cuts off the trailing "#" left by the loop.
            stringBuilder.substring(0, stringBuilder.length - 1)
        }
    }

    /**
     * Works like buildCharacterTagIds, but over hobbyLabels and hobbyTags.
     */
    private fun buildHobbyTagIds(): String {
        if (detailLiveData.value == null) {
            return ""
        }
        if (hobbyTags.isEmpty()) {
            return ""
        }

        val stringBuilder = StringBuilder()
        detailLiveData.value?.hobbyLabels?.filter { hobbyTags.contains(it.b) }?.forEach {
            stringBuilder.append(it.a)
            stringBuilder.append("#")
        }
        return if (stringBuilder.isEmpty()) {
            ""
        } else {
            stringBuilder.substring(0, stringBuilder.length - 1)
        }
    }

    /**
     * 提交
     */
    fun validateAndSubmit(context: Activity, callback: Callback) {
        // Both minimums are checked before any id string is built or any request is made.
        if (characterTags.size < 3) {
            ToastUtil.show("请至少选择3个性格标签")
            return
        }

        if (hobbyTags.size < 3) {
            ToastUtil.show("请至少选择3个兴趣标签")
            return
        }

        val characterTagIds = buildCharacterTagIds()
        val hobbyTagIds = buildHobbyTagIds()

        // The "m" call starts only inside the "l" call's lambda, and the callback only inside the
        // "m" call's lambda.
        UserManager.getInstance().showAd(
            context, "l", characterTagIds, -1
        ) {
            UserManager.getInstance().showAd(
                context, "m", hobbyTagIds, -1
            ) {
                callback.callback()
            }
        }
    }

    fun loadUserData(userId: Long) {
        // A zero id means there is no user, so nothing is loaded.
        if (userId == 0L) {
            return
        }

        launchSequential(true, baseLiveData,
            {
                val result = ApiService2.getInstance().fetchHomePageInfo(PersonaRequest(userId, userId))
                // A success code with no data is replaced by parsePersona(null, null), so the
                // parsing below still has an object to work on.
                if (result.code == 1 && result.data == null) {
                    result.data = EditInfoSyncer.getInstance().parsePersona(null, null)
                }

                result.data?.base?.apply {
                    //清除旧有数据
                    characterTags.clear()
                    hobbyTags.clear()

                    if (!f.isNullOrEmpty()) {
                        // For example, "a#b#c" gives three tags, while a value without "#" is
                        // added whole.
                        if (f.contains("#")) {
                            characterTags.addAll(f.split("#"))
                        } else {
                            characterTags.add(f)
                        }
                    }

                    if (!g.isNullOrEmpty()) {
                        if (g.contains("#")) {
                            hobbyTags.addAll(g.split("#"))
                        } else {
                            hobbyTags.add(g)
                        }
                    }
                }
                // The block's value is the base section, or null when no data came back.
                result.data?.base
            },
            detailLiveData
        ) {
            // The label catalog returned here is marked against the tags filled in by the first
            // block.
            val result = ApiService2.getInstance().fetchUserInfoEditConfig(EditUserDetailRequest(userId))

            // 根据已有标签标记选中状态
            result.data?.apply {
                characterLabels?.forEach {
                    // This only ever sets selected to true, so a label that no tag matches keeps
                    // whatever flag the server sent.
                    if (characterTags.contains(it.b)) {
                        it.selected = true
                    }
                }
                hobbyLabels?.forEach {
                    if (hobbyTags.contains(it.b)) {
                        it.selected = true
                    }
                }
            }

            result.data
        }
    }

    companion object
}
