/*
 * A class with no fields or members; its instances carry no data.
 */
package app.event

class FiltrateEvent
