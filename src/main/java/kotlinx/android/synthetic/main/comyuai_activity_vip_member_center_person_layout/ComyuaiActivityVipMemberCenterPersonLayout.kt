/*
 * Activity extension properties for the VIP member center layout, each a findViewById per read.
 * The pager is a ViewPager2, not a ViewPager, so it pairs with the TabLayout through
 * TabLayoutMediator rather than setupWithViewPager.
 */
package kotlinx.android.synthetic.main.comyuai_activity_vip_member_center_person_layout

import com.dravario.ku.R

val android.app.Activity.open_vip_txt: android.widget.TextView get() = findViewById(R.id.open_vip_txt)
val android.app.Activity.vip_price_agree_txt: android.widget.TextView get() = findViewById(R.id.vip_price_agree_txt)
val android.app.Activity.vip_price_recharge_ali: android.view.View get() = findViewById(R.id.vip_price_recharge_ali)
val android.app.Activity.vip_price_recharge_wx: android.view.View get() = findViewById(R.id.vip_price_recharge_wx)
val android.app.Activity.vip_price_rl: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.vip_price_rl)
val android.app.Activity.vip_tab_layout: com.google.android.material.tabs.TabLayout get() = findViewById(R.id.vip_tab_layout)
val android.app.Activity.vip_view_pager: androidx.viewpager2.widget.ViewPager2 get() = findViewById(R.id.vip_view_pager)
