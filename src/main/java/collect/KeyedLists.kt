/*
 * A multimap from names to string values, filled through add and read through get; names match
 * exactly, including case.
 */
package collect

// Names, in the order first added, each with its values in the order added.
class KeyedLists {

    @JvmField
    val backing = LinkedHashMap<String, MutableList<String>>()

    fun add(name: String, value: String) {
        // The list for a name is created with its first value, and repeated values are all kept.
        backing.getOrPut(name) { ArrayList() }.add(value)
    }

    /**
     * Returns the stored list itself, so later adds show through; an unknown name gets an empty
     * list.
     */
    fun get(name: String): List<String> = backing[name] ?: emptyList()
}
