/*
 * A single-method callback handed a DialogAction; being a fun interface, a lambda can implement
 * it.
 */
package app.dialog

fun interface DialogCallback {
    fun onAction(action: DialogAction)
}
