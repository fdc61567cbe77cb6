/*
 * A single-method callback that receives the selected item's index; as a fun interface, a Kotlin
 * lambda can implement it.
 */
package app.wheel

fun interface OnItemSelectedListener {
    fun onItemSelected(index: Int)
}
