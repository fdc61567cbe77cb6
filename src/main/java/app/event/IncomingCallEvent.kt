package app.event

/** Posted when a call invitation arrives and the answer page opens (quick match stops). */
class IncomingCallEvent
