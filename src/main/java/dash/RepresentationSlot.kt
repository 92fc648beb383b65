/*
 * Holds either a subtitle parser factory or one chosen DASH representation, depending on which
 * constructor built it. The representation form keeps the period duration, the variant, its chosen
 * base URL, an optional chunk extractor, the presentation time offset and the index info. The
 * factory form sets only kind and maps subtitle MIME types to parser names through a fixed table.
 */
package dash

import androidx.media3.common.Format
import chunk.ExtractorWrapper
import manifest.BaseLocation
import manifest.Variant

// Plays two roles: RepresentationSlot(kind) is the subtitle parser factory, and the six-argument
// constructor is one chosen representation with its base URL and chunk extractor.
class RepresentationSlot {

    @JvmField
    val kind: Int

    @JvmField
    var periodDurationUs: Long = 0

    @JvmField
    var variant: Variant? = null

    @JvmField
    var location: BaseLocation? = null

    @JvmField
    var extractor: ExtractorWrapper? = null

    @JvmField
    var presentationTimeOffsetUs: Long = 0

    @JvmField
    var indexInfo: Any? = null

    /**
     * In this form every representation field stays at 0 or null.
     */
    constructor(kind: Int) {
        this.kind = kind
    }

    constructor(
        periodDurationUs: Long,
        variant: Variant,
        location: BaseLocation,
        extractor: ExtractorWrapper?,
        presentationTimeOffsetUs: Long,
        indexInfo: Any?
    ) {
        // Kind is always 0 for a representation.
        kind = 0
        this.periodDurationUs = periodDurationUs
        this.variant = variant
        this.location = location
        this.extractor = extractor
        this.presentationTimeOffsetUs = presentationTimeOffsetUs
        this.indexInfo = indexInfo
    }

    // Names the parser for the format's subtitle MIME type; other types have none.
    fun createParser(format: Format): String {
        // Example: text/vtt gives WebVTT. A format with no sample MIME type, or with an unlisted
        // one such as text/plain, throws IllegalArgumentException.
        return PARSERS[format.sampleMimeType] ?: throw IllegalArgumentException("No subtitle parser for ${format.sampleMimeType}")
    }

    companion object {
        private val PARSERS = mapOf(
            "text/vtt" to "WebVTT",
            "application/x-mp4-vtt" to "Mp4WebVTT",
            "application/x-subrip" to "SubRip",
            "application/ttml+xml" to "TTML",
            "text/x-ssa" to "SSA",
            "application/x-quicktime-tx3g" to "Tx3g",
            "application/pgs" to "PGS",
            "application/dvbsubs" to "DVB",
            "application/vobsub" to "VobSub"
        )
    }
}
