/*
 * Common type for extractors; a wrapper overrides underlying to expose the extractor it wraps.
 */
package extractor

interface MediaExtractor {

    // The extractor that reads the data: this one, unless it wraps another.
    fun underlying(): MediaExtractor = this
}
