/*
 * A marker view with no members beyond those BaseView declares.
 */
package app.refresh

interface RefreshView : BaseView
