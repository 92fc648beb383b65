package collection

// A map for few entries, kept in the order they were put.
class SmallArrayMap<K, V>(capacity: Int) : LinkedHashMap<K, V>(capacity)
