/*
 * Callbacks for a bottom navigation bar's choices, given by position.
 */
package navigation

interface BtmNavViewListener {
    fun onNavSelected(position: Int)

    fun onNavReselected(position: Int)
}
