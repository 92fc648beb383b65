/*
 * Builds an immutable map, in insertion order, from a flat array of alternating keys and values,
 * and stops at the first repeated key.
 */
package collect

import app.media.rtsp.TaggedHolder

class ArrayBackedMap private constructor(backing: Map<Any?, Any?>) : FrozenMap(backing) {

    companion object {
        // Builds the map from the first size key and value pairs. A repeated key is handed back to
        // the builder as its target instead of being thrown here.
        @JvmStatic
        fun create(size: Int, keysAndValues: Array<Any?>, builder: TaggedHolder): ArrayBackedMap {
            // Twice size slots keeps size entries under the default load factor, so the map never
            // resizes while it fills.
            val backing = LinkedHashMap<Any?, Any?>(size * 2)
            for (i in 0 until size) {
                val key = keysAndValues[i * 2]
                val value = keysAndValues[i * 2 + 1]
                val previous = backing.put(key, value)
                // Example: [a, 1, a, 2] with size 2 records DuplicateEntry(a, 1, 2) and stops. The
                // map built so far is still returned, and it holds a=2.
                if (previous != null) {
                    builder.target = DuplicateEntry(key, previous, value)
                    break
                }
            }
            return ArrayBackedMap(backing)
        }
    }
}
