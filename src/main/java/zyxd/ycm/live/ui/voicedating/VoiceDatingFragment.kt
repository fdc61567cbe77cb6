/*
 * Lists recorded voices and plays one on tap. The isMe argument picks both the adapter's self mode
 * and which request refreshData sends, and results replace the adapter's list. At most one
 * MediaPlayer is held at a time; it is released when another voice starts, when playback
 * completes, on pause and on host back press.
 */
package zyxd.ycm.live.ui.voicedating

import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiRequests
import app.api.CallbackAdapter
import app.util.CommonUtil
import app.util.JsonUtils
import com.dravario.ku.R
import com.google.gson.reflect.TypeToken
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.VoiceReq
import com.jaltavel.baselibrary.bean.VoiceVoRes
import voice.VoiceListAdapter
import zyxd.ycm.live.data.CacheData

/** The voice-dating list: everyone's recorded voices, or only mine ([newInstance] isMe); a tap plays a voice. */
class VoiceDatingFragment : BaseSimpleFragment() {
    /**
     * The argument is read on each access; a fragment created without newInstance counts as not
     * mine.
     */
    private val isMe get() = arguments?.getBoolean(KEY_IS_ME) == true
    private val adapter by lazy { VoiceListAdapter(R.layout.comyuai_holder_item_voice_dating).apply { selfMode = isMe } }
    private var player: MediaPlayer? = null

    override fun attachLayoutRes(): Int = R.layout.comyuai_fragment_recycler_view

    override fun initViews(view: View) {
        view.findViewById<RecyclerView>(R.id.mRecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@VoiceDatingFragment.adapter
        }
        adapter.setOnItemClickListener { _, _, position -> play(adapter.getItem(position).voiceUrl) }
        refreshData()
    }

    fun refreshData() {
        val callback = object : CallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, type: Int) {
                // A null result leaves the list as it was; otherwise the data is turned back into
                // JSON and parsed as a list of VoiceVoRes.
                val json = data?.let { JsonUtils.toJson2(it) } ?: return
                val list: List<VoiceVoRes> = JsonUtils.fromJsonType(json, object : TypeToken<List<VoiceVoRes>>() {}.type)
                adapter.setList(list)
            }
        }
        val req = VoiceReq(CacheData.mUserId)
        addDisposable(if (isMe) ApiRequests.getSelfVoice2(req, callback) else ApiRequests.getAllVoice2(req, callback))
    }

    private fun play(url: String?) {
        // Any player already running is released first, so a tap stops the old voice even when the
        // new url is empty.
        stopPlaying()
        if (url.isNullOrEmpty()) return
        player = MediaPlayer().apply {
            // An exception during setup is caught and dropped; the player stays assigned, so a
            // later stop still releases it.
            runCatching {
                setDataSource(CommonUtil.toFullUrl(url))
                setOnPreparedListener { it.start() }
                setOnCompletionListener { stopPlaying() }
                prepareAsync()
            }
        }
    }

    private fun stopPlaying() {
        player?.release()
        player = null
    }

    fun onHostBackPressed() = stopPlaying()

    /** What the rank list opens with: whose voices this page shows. */
    fun rankListArgument(): Any = isMe

    override fun onPause() {
        super.onPause()
        stopPlaying()
    }

    companion object {
        private const val KEY_IS_ME = "key_is_me"

        fun newInstance(isMe: Boolean): VoiceDatingFragment = VoiceDatingFragment().apply {
            arguments = Bundle().apply { putBoolean(KEY_IS_ME, isMe) }
        }
    }
}
