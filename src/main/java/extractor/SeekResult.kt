/*
 * The outcome of a timestamp search. NOT_FOUND is one shared instance, reused for every miss.
 */
package extractor

// type 0: seek to position; -1: the target is before timestamp; -2: after it; -3: nothing found.
class SeekResult(@JvmField val type: Int, @JvmField val timestamp: Long, @JvmField val position: Long) {

    companion object {
        @JvmField
        val NOT_FOUND = SeekResult(-3, -9223372036854775807L, -1L)
    }
}
