/*
 * A ViewFlipper that counts each advance and stops auto-flipping once the count reaches
 * maxFlips*(childCount-1).
 */
package zyxd.ycm.live.ui.onlyone

import android.content.Context
import android.util.AttributeSet
import android.widget.ViewFlipper

class SinglePlayViewFlipper(
    context: Context,
    attrs: AttributeSet?
) : ViewFlipper(context, attrs) {
    var maxFlips = 1
    var flipCount = 0

    override fun showNext() {
        // With 3 children and maxFlips 1, flipping stops after the second advance, on the last
        // child.
        super.showNext()
        flipCount++
        if (flipCount >= childCount * maxFlips - maxFlips) {
            //最后一个view了停止
            stopFlipping()
        }
    }
}
