/*
 * Renders a request as a list of text lines, using a fixed table that maps method numbers to
 * names.
 */
package rtsp

object MessageSerializer {

    private val METHODS = arrayOf(
        "UNSET", "ANNOUNCE", "DESCRIBE", "GET_PARAMETER", "OPTIONS", "PAUSE", "PLAY",
        "PLAY_NOTIFY", "RECORD", "REDIRECT", "SETUP", "SET_PARAMETER", "TEARDOWN"
    )

    /**
     * Index 0 is UNSET and 12 is TEARDOWN; a number outside 0..12 throws
     * ArrayIndexOutOfBoundsException.
     */
    fun methodName(method: Int): String = METHODS[method]

    // The request line, one line a header value, a blank line, then the body.
    @JvmStatic
    fun serialize(request: Request): List<String> {
        val lines = ArrayList<String>()
        // Example: method 4 starts the request line with OPTIONS.
        lines.add("${methodName(request.method)} ${request.uri} RTSP/1.0")
        for ((name, values) in request.headers.values.backing) {
            for (value in values) {
                lines.add("$name: $value")
            }
        }
        // The empty line separates the headers from the body. The body is added even when it is
        // empty, and no line carries a terminator.
        lines.add("")
        lines.add(request.body)
        return lines
    }
}
