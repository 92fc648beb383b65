/*
 * A reusable byte buffer with a read position and a limit, refilled through reset.
 */
package common

// Bytes read from position up to limit.
class ParsableBuffer {

    @JvmField
    var data: ByteArray = PlatformUtil.EMPTY_BYTES

    @JvmField
    var position: Int = 0

    @JvmField
    var limit: Int = 0

    // Makes room for size bytes, keeping the array when it is large enough.
    fun reset(size: Int) {
        // Example: with a 100-byte array, reset(40) keeps the array and sets limit to 40, while
        // reset(200) allocates a new 200-byte array. Old bytes are never cleared.
        reset(size, if (data.size < size) ByteArray(size) else data)
    }

    fun reset(size: Int, bytes: ByteArray) {
        data = bytes
        limit = size
        position = 0
    }

    fun bytesLeft(): Int = limit - position

    fun setPosition(position: Int) {
        this.position = position
    }
}
