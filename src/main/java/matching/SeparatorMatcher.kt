/*
 * Finds a single separator character in text; subclasses change what matches by overriding
 * matches.
 */
package matching

// Matches one character; indexIn finds the next match.
open class SeparatorMatcher(private val separator: Char) {

    open fun matches(c: Char): Boolean = c == separator

    /**
     * Example: "a,b" searched from 0 gives 1; a start at or past the end gives -1.
     */
    fun indexIn(sequence: CharSequence, start: Int): Int {
        for (i in start until sequence.length) {
            if (matches(sequence[i])) {
                return i
            }
        }
        return -1
    }
}
