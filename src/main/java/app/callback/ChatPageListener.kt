package app.callback

import app.util.OnFiltrateListener
import app.util.OnSortChangedListener

/** The message tab page: any change of filter, sort or picked option reloads it. */
interface ChatPageListener : OnFiltrateListener, OnSortChangedListener, ViewUtil {
    fun refreshPage()

    override fun onFiltrateChanged() = refreshPage()

    override fun onSortChanged() = refreshPage()

    override fun onSelected() = refreshPage()
}
