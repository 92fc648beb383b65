/*
 * Holds a pending credential request whose failure is delivered to a callback.
 */
package credentials

// Asks for a credential through the selector UI; the request's outcome goes to the caller's
// callback.
class CredentialRequester(private val request: PendingRequest) {

    fun launchSelector(): PendingRequest = request

    class PendingRequest(private val callback: (Exception) -> Unit) {

        fun fail(exception: Exception) {
            // The callback runs synchronously, on the thread that calls fail.
            callback(exception)
        }
    }
}
