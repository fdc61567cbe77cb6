/*
 * A single-method callback that hands a loaded list of images to its receiver.
 */
package chat.ui

import zyxd.fish.chat.data.bean.Image

fun interface PicturesListLoadListener {
    fun onLoaded(images: MutableList<Image>)
}
