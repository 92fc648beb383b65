/*
 * Example: indices [2, 0] give a length of 2, and indexInGroup(1) gives 0.
 */
package selection

// The tracks chosen for playback, as indices into the chosen adaptation sets' representations.
class TrackChoice(private val indices: IntArray) {

    fun length(): Int = indices.size

    fun indexInGroup(index: Int): Int = indices[index]
}
