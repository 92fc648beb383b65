/*
 * The space passed to the parent never matters, because matches is overridden; indexIn therefore
 * always returns -1.
 */
package split

import matching.SeparatorMatcher

// Matches no character, so trimming with it keeps every piece whole.
class NoneMatcher private constructor() : SeparatorMatcher(' ') {

    override fun matches(c: Char): Boolean = false

    companion object {
        @JvmField
        val INSTANCE = NoneMatcher()
    }
}
