/*
 * Pairs an inner extractor with a parser factory and hands the inner one back unchanged through
 * underlying().
 */
package subtitle

import dash.RepresentationSlot
import extractor.MediaExtractor

// Wraps an extractor so that subtitles inside what it reads are parsed with parserFactory.
class TranscodingExtractor(private val extractor: MediaExtractor, @JvmField val parserFactory: RepresentationSlot) : MediaExtractor {

    override fun underlying(): MediaExtractor = extractor
}
