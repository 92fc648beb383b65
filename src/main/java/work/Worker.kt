/*
 * A single-method task, so a lambda can implement it by SAM conversion.
 */
package work

fun interface Worker {

    fun execute()
}
