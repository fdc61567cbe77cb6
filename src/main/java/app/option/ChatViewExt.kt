package app.option

import android.view.View

