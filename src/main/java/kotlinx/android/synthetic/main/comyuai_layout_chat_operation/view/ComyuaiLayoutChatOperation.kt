/*
 * View accessors for the chat operation bar: wish entry, next-conversation prompt, unread marker
 * and close icon. Each read searches the receiver view's subtree, so call them on the bar's
 * inflated root.
 */
package kotlinx.android.synthetic.main.comyuai_layout_chat_operation.view

import com.dravario.ku.R

val android.view.View.wishLayout: android.widget.LinearLayout get() = findViewById(R.id.wishLayout)
val android.view.View.nextConversationTv: android.widget.TextView get() = findViewById(R.id.nextConversationTv)
val android.view.View.nextConversationIv: android.widget.ImageView get() = findViewById(R.id.nextConversationIv)
val android.view.View.newUnReadLayout: android.view.View get() = findViewById(R.id.newUnReadLayout)
val android.view.View.closeIv: android.widget.ImageView get() = findViewById(R.id.closeIv)
