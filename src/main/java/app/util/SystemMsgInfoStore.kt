/*
 * Exposes one persisted string, systemMsgInfo, which defaults to empty.
 */
package app.util

object SystemMsgInfoStore {

    private val systemMsgInfoDelegate = PreferenceProperty("newSystemInfoData", "")

    var systemMsgInfo by systemMsgInfoDelegate
}
