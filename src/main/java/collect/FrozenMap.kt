package collect

import java.util.Collections

// An immutable map; its entries keep the order they were put in.
open class FrozenMap(backing: Map<Any?, Any?>) : Map<Any?, Any?> by Collections.unmodifiableMap(backing)
