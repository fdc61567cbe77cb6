/*
 * Serves RandomBase a java.util.Random fetched from storage on each read.
 */
package app.random

import java.util.Random

class PlatformRandom : RandomBase() {

    private val storage = RandomStorage()

    override val random: Random
        get() = storage.get()

}
