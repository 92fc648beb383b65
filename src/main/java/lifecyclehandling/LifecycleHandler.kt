/*
 * A no-argument handler that Kotlin lambdas can implement.
 */
package lifecyclehandling

fun interface LifecycleHandler {

    fun handle()
}
