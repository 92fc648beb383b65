/*
 * Small checks on iterables and map entries; each failure throws with a message that names the
 * offending data.
 */
package collect

object CollectionChecks {

    /**
     * Kotlin's last() throws NoSuchElementException on an empty iterable.
     */
    @JvmStatic
    fun getLast(iterable: Iterable<*>): Any? = iterable.last()

    // The only element, the default when there is none, and an error when there are more.
    @JvmStatic
    fun getOnlyElement(iterable: Iterable<*>, defaultValue: Any?): Any? {
        val iterator = iterable.iterator()
        if (!iterator.hasNext()) {
            return defaultValue
        }
        val first = iterator.next()
        // At most two elements are read. Finding a second one fails, and the message shows the
        // whole iterable.
        if (iterator.hasNext()) {
            throw IllegalArgumentException("expected one element but was: $iterable")
        }
        return first
    }

    @JvmStatic
    fun checkEntryNotNull(key: Any?, value: Any?) {
        // The key is checked first, so an entry whose key and value are both null reports the key.
        if (key == null) {
            throw NullPointerException("null key in entry: null=$value")
        }
        if (value == null) {
            throw NullPointerException("null value in entry: $key=null")
        }
    }
}
