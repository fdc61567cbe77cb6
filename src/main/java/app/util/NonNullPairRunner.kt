/*
 * Runs a block with two values only when neither is null.
 */
package app.util

object NonNullPairRunner {
    fun <A, B> runIfNotNull(o1: A?, o2: B?, block: (A, B) -> Unit) {
        if (o1 != null && o2 != null) {
            block(o1, o2)
        }
    }
}
