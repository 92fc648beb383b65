/*
 * Cancels work given a cause, or null; Kotlin lambdas can implement it.
 */
package jobs

fun interface Canceller {

    fun cancel(cause: Throwable?)
}
