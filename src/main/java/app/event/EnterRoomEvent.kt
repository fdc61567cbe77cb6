/*
 * Carries one room id string, which may be omitted at construction.
 */
package app.event

class EnterRoomEvent(val roomId: String = "")
