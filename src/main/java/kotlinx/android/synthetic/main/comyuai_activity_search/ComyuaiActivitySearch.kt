/*
 * Activity extension properties for the search layout: header views, the search field with its
 * clear button, a default view, a SmartRefreshLayout and the user results RecyclerView. Each read
 * calls findViewById anew; backIv and stateBar share names with other layout packages.
 */
package kotlinx.android.synthetic.main.comyuai_activity_search

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dravario.ku.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

val Activity.stateBar: View get() = findViewById(R.id.stateBar)
val Activity.topIv: ImageView get() = findViewById(R.id.topIv)
val Activity.backIv: ImageView get() = findViewById(R.id.backIv)
val Activity.et_search_content: EditText get() = findViewById(R.id.et_search_content)
val Activity.iv_clear_search: ImageView get() = findViewById(R.id.iv_clear_search)
val Activity.layout_default_view: View get() = findViewById(R.id.layout_default_view)
val Activity.tv_hint: TextView get() = findViewById(R.id.tv_hint)
val Activity.smart_refresh: SmartRefreshLayout get() = findViewById(R.id.smart_refresh)
val Activity.rcl_search_user: RecyclerView get() = findViewById(R.id.rcl_search_user)
