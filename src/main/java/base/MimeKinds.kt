/*
 * Decides whether a MIME type names a text track, either by its text/ prefix or by membership in a
 * fixed set of application types.
 */
package base

object MimeKinds {

    private val TEXT_APPLICATION_TYPES = setOf(
        "application/ttml+xml", "application/x-subrip", "application/x-quicktime-tx3g",
        "application/x-mp4-vtt", "application/x-mp4-cea-608", "application/x-rawcc",
        "application/cea-608", "application/cea-708", "application/vobsub", "application/pgs",
        "application/dvbsubs", "application/x-media3-cues"
    )

    // Text tracks are text/* and the subtitle and caption application types.
    @JvmStatic
    fun isText(mimeType: String?): Boolean {
        // A null type is never text.
        if (mimeType == null) {
            return false
        }
        // Any text/ type counts, such as text/vtt. The set matches whole strings exactly, so a
        // type with parameters or in a different case is not found.
        return mimeType.startsWith("text/") || TEXT_APPLICATION_TYPES.contains(mimeType)
    }
}
