// Stand-in for AndroidX Credentials' exception (an AAR, not served as a jar).
package androidx.credentials.exceptions

/**
 * Extends Exception directly, not GetCredentialException.
 */
class GetCredentialUnknownException(message: CharSequence?) : Exception(message?.toString())
