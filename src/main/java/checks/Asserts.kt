/*
 * Throws IllegalStateException, with no message, when a required condition is false.
 */
package checks

object Asserts {

    @JvmStatic
    fun checkState(expression: Boolean) {
        if (!expression) {
            throw IllegalStateException()
        }
    }
}
