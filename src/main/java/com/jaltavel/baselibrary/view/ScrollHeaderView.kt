package com.jaltavel.baselibrary.view

import android.content.Context
import com.scwang.smartrefresh.layout.header.ClassicsHeader

/** Pull-to-refresh header of the app's lists. */
class ScrollHeaderView(context: Context?) : ClassicsHeader(context)
