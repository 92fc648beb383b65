// Stand-in for Play services' TaskCompletionSource (an AAR, not served as a jar): its result is
// set once.
package com.google.android.gms.tasks

/**
 * Holds its result itself, where Play services' keeps it in getTask()'s Task.
 */
class TaskCompletionSource<T> {

    var isComplete: Boolean = false
        private set

    var result: T? = null
        private set

    fun trySetResult(value: T): Boolean {
        if (isComplete) {
            return false
        }
        result = value
        isComplete = true
        return true
    }
}
