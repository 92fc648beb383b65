/*
 * Holds one RTSP client's state: the sender, the user agent, the session id, the server's auth
 * challenge, the user info, an int-keyed table of pending requests and the last error. AuthInfo
 * turns the user info into an Authorization value for the server's scheme.
 */
package rtsp

import android.net.Uri
import android.util.Base64
import android.util.SparseArray
import androidx.media3.common.ParserException
import java.security.MessageDigest

// The client side of an RTSP session: who it is, its session, its credentials and the requests
// still waiting for a response.
class SessionClient(@JvmField val sender: Sender, @JvmField val userAgent: String) {

    @JvmField
    var sessionId: String? = null

    @JvmField
    var authInfo: AuthInfo? = null

    // "user:password" from the URI.
    @JvmField
    var authUserInfo: String? = null

    @JvmField
    val pendingRequests = SparseArray<Request>()

    @JvmField
    var error: Throwable? = null

    // Writes messages to the server; the caller's transport.
    fun interface Sender {
        fun send(message: List<String>)
    }

    // A server's WWW-Authenticate challenge: scheme "Basic" or "Digest".
    class AuthInfo(@JvmField val scheme: String, @JvmField val realm: String, @JvmField val nonce: String) {

        fun authorizationHeader(userInfo: String?, uri: Uri, method: Int): String {
            // Missing user info fails before the scheme is checked, even when the scheme is
            // unsupported.
            val credentials = userInfo ?: throw ParserException("No user info for $scheme authentication")
            // Scheme names match exactly, so "basic" or "digest" in any other case counts as
            // unsupported.
            when (scheme) {
                "Basic" -> return "Basic " + Base64.encodeToString(credentials.toByteArray(), Base64.NO_WRAP)
                "Digest" -> {
                    // Only the first colon splits the text, so a password may itself contain
                    // colons.
                    val user = credentials.substringBefore(':')
                    val ha1 = md5("$user:$realm:${credentials.substringAfter(':')}")
                    // HA2 covers the method name and the URI's string form; for example, method 2
                    // uses DESCRIBE.
                    val ha2 = md5("${MessageSerializer.methodName(method)}:$uri")
                    // The response hashes HA1, the server's nonce and HA2, joined by colons.
                    val response = md5("$ha1:$nonce:$ha2")
                    return "Digest username=\"$user\", realm=\"$realm\", nonce=\"$nonce\", uri=\"$uri\", response=\"$response\""
                }
                else -> throw ParserException("Unsupported authentication scheme: $scheme")
            }
        }

        private fun md5(text: String): String =
            MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
    }

    companion object {
        // Keeps the error for the session to report.
        @JvmStatic
        fun reportError(client: SessionClient, error: Throwable) {
            // Only the latest error is kept; an earlier one is overwritten.
            client.error = error
        }
    }
}
