/*
 * Factory function object that builds a new DialogHelper2 on each call.
 */
package zyxd.ycm.live.ui.activity

import zyxd.ycm.live.utils.DialogHelper2

object AnswerActivityMDialogHelper2 : Function0<DialogHelper2?> {
    override fun invoke() = DialogHelper2()
}
