/*
 * Shows the avatar and nickname from CacheData and writes each change back there. The avatar is
 * written as soon as AvatarUploader returns a URL. The nickname is written only from the
 * updateUserInfo callback. The fromRegister intent extra decides where a completed save leads.
 */
package zyxd.ycm.live.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.bootstrap.UserManager
import app.net.AvatarUploader
import app.option.loadImage
import app.util.ToastUtil
import com.dravario.ku.R
import com.jaltavel.baselibrary.callback.CallbackString
import zyxd.ycm.live.base.BasePage
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil

/**
 * Edit my profile: avatar (tap to pick and upload) and nickname; rows lead to the labels, the true-love
 * declaration and the voice signature. From registration, saving goes on to the home page.
 */
class EditMyInfoActivity : BasePage() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.comyuai_activity_edit_my_info)
        AppUtil.initBackView(this, "编辑资料", 0, true, null)
        val avatar = findViewById<ImageView>(R.id.editInfoAvatarIv)
        val nick = findViewById<EditText>(R.id.editInfoNickEt)
        avatar.loadImage(CacheData.mAvatar)
        nick.setText(CacheData.mNick)
        avatar.setOnClickListener {
            // The picked avatar updates the cache and the image from this callback alone; no save
            // tap is needed.
            AvatarUploader.pickAvatar(CallbackString { url ->
                CacheData.mAvatar = url
                avatar.loadImage(url)
            })
        }
        findViewById<TextView>(R.id.editInfoLabelTv).setOnClickListener { startActivity(Intent(this, EditLabelActivity::class.java)) }
        findViewById<TextView>(R.id.editInfoTrueLoveTv).setOnClickListener { startActivity(Intent(this, ActivitySignTrueLove::class.java)) }
        findViewById<TextView>(R.id.editInfoSoundSignTv).setOnClickListener { startActivity(Intent(this, ActivitySoundSign::class.java)) }
        findViewById<TextView>(R.id.editInfoSaveTv).setOnClickListener {
            val name = nick.text.toString().trim()
            // Trimming first means a name of spaces only, e.g. "   ", becomes "" and is refused
            // with a toast before any request.
            if (name.isEmpty()) {
                ToastUtil.show("请输入昵称")
                return@setOnClickListener
            }
            // CacheData.mNick changes only inside this callback, so until it runs the cache keeps
            // the old name while the field shows the typed one.
            UserManager.getInstance().updateUserInfo(this, "d", name, -1) {
                CacheData.mNick = name
                // fromRegister defaults to false, so any entry without the extra just finishes
                // back. From registration the home page starts instead, and this page doesn't call
                // finish itself.
                if (intent.getBooleanExtra("fromRegister", false)) AppUtil.startHomeActivity(this, null, true, 0) else finish()
            }
        }
    }
}
