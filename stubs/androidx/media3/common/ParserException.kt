// Stand-in for Media3's ParserException (an AAR, not served as a jar).
package androidx.media3.common

import java.io.IOException

/**
 * Public constructor, which Media3 hides behind factories such as createForMalformedContainer.
 */
class ParserException(message: String) : IOException(message)
