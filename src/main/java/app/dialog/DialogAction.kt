/*
 * The three outcomes a DialogBuilder dialog reports to its callback.
 */
package app.dialog

enum class DialogAction { CONFIRM, CANCEL, CLOSE }
