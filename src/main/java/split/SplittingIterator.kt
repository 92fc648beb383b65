/*
 * Iterates over the pieces of a sequence split at separators and trims each piece. It always gives
 * at least one piece, even for empty input.
 */
package split

import app.media.rtsp.TaggedHolder
import matching.SeparatorMatcher

// The pieces of sequence between separators, each trimmed of what holder.value matches; the
// last of at most holder.index pieces keeps the rest of the sequence.
class SplittingIterator(
    private val matcher: SeparatorMatcher,
    holder: TaggedHolder,
    private val sequence: CharSequence
) : Iterator<String> {

    private val trimmer = holder.value as SeparatorMatcher

    /**
     * A limit of 0 or less never counts down to 1, so the number of pieces is then unlimited.
     */
    private var limit = holder.index

    // Where the next piece starts; -1 once the last piece is given.
    private var offset = 0

    override fun hasNext(): Boolean = offset != -1

    override fun next(): String {
        if (offset == -1) {
            throw NoSuchElementException()
        }
        var start = offset
        // Example: "a, b ,c" with ',' and limit 2 gives "a", then "b ,c" with only its outer
        // spaces trimmed.
        val separator = if (limit == 1) -1 else matcher.indexIn(sequence, offset)
        var end = if (separator == -1) sequence.length else separator
        // A trailing separator yields a final empty piece, so "a," gives "a" and then "".
        offset = if (separator == -1) -1 else separator + 1
        limit--
        while (start < end && trimmer.matches(sequence[start])) start++
        while (end > start && trimmer.matches(sequence[end - 1])) end--
        return sequence.subSequence(start, end).toString()
    }
}
