/*
 * Receives an asynchronous outcome: onSuccess with the result, or onError with the failure.
 */
package futures

interface ResultCallback {

    fun onSuccess(result: Any?)

    fun onError(error: Throwable)
}
