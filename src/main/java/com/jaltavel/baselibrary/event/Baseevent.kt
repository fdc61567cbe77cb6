/*
 * Holds one mutable string as an event's only payload; it must be passed when the event is built.
 */
package com.jaltavel.baselibrary.event

class Baseevent @JvmOverloads constructor(
        var string: String//东西
)
