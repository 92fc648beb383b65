/*
 * Receives one result, which may be null; Kotlin lambdas can implement it.
 */
package results

fun interface ResultCallback {

    fun onResult(result: Any?)
}
