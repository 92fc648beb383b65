/*
 * Records a key clash and builds the exception that describes it, without throwing it.
 */
package collect

// Two entries of one map under the same key.
class DuplicateEntry(@JvmField val key: Any?, @JvmField val first: Any?, @JvmField val second: Any?) {

    /**
     * Example: key a with 1 and 2 gives "Multiple entries with same key: a=1 and a=2".
     */
    fun toException(): IllegalArgumentException =
        IllegalArgumentException("Multiple entries with same key: $key=$first and $key=$second")
}
