/*
 * Collects request header values in a KeyedLists and seeds them when the builder is constructed.
 */
package headers

import collect.KeyedLists

// Request headers, starting with CSeq, User-Agent and, when there is a session, Session.
class HeaderBuilder(cseq: Int, userAgent: String, sessionId: String?) {

    @JvmField
    val values = KeyedLists()

    init {
        add("CSeq", cseq.toString())
        add("User-Agent", userAgent)
        if (sessionId != null) {
            // A null session id leaves the Session header out entirely.
            add("Session", sessionId)
        }
    }

    fun add(name: String, value: String): HeaderBuilder {
        // Returning this lets calls chain, and a repeated name adds another value instead of
        // replacing it.
        values.add(name, value)
        return this
    }
}
