/*
 * Computes a larger capacity for an array-backed collection that has to grow past its current
 * size.
 */
package collect

object CapacityMath {

    // Grows by half plus one, or to the next power of two at or above minCapacity when that is more.
    @JvmStatic
    fun expandedCapacity(oldCapacity: Int, minCapacity: Int): Int {
        var newCapacity = oldCapacity + (oldCapacity shr 1) + 1
        if (newCapacity < minCapacity) {
            // Example: old 4 and min 20 first give 7, which is too small, so highestOneBit(19)=16
            // is doubled to 32. A min of exactly 16 gives 16.
            newCapacity = Integer.highestOneBit(minCapacity - 1) shl 1
        }
        // Growth that wraps past Int.MAX_VALUE to a negative number is clamped here.
        if (newCapacity < 0) {
            newCapacity = Int.MAX_VALUE
        }
        return newCapacity
    }
}
