/*
 * A single-method interface for releasing something, which Kotlin lambdas can implement.
 */
package disposal

fun interface Disposable {

    fun dispose()
}
