/*
 * Callback that asks the activity to open the red packet one past the stored index.
 */
package zyxd.fish.chat.ui

internal class IndexIncrementAction(
    private val activity: FamilyChatActivity,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        activity.openNextRedPacket(index + 1)
    }
}
