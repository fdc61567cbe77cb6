/*
 * Adds nothing to BaseView and serves only as a named view type.
 */
package app.refresh

interface ChatEndView : BaseView
