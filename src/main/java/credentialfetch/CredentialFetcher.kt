/*
 * Holds a pending request; fetch only returns the request it was built with.
 */
package credentialfetch

import credentials.CredentialRequester.PendingRequest

// Fetches a stored credential; the request's outcome goes to the caller's callback.
class CredentialFetcher(private val request: PendingRequest) {

    fun fetch(): PendingRequest = request
}
