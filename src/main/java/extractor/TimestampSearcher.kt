/*
 * Searches an input for the seek point of a target timestamp.
 */
package extractor

interface TimestampSearcher {

    fun findSeekPoint(input: SeekInput, targetTimestamp: Long): SeekResult

    // Drops what the last search read.
    fun writePayload()
}
