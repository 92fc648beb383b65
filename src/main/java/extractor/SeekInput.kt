/*
 * Read access to the searched input: its current position, its total length, and reads into a byte
 * array.
 */
package extractor

// The input being searched, handed in by the caller.
interface SeekInput {

    val position: Long

    val length: Long

    fun readFully(target: ByteArray, offset: Int, length: Int, allowEndOfInput: Boolean): Boolean
}
