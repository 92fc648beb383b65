package manifest

// A base URL with the service location it belongs to; the lowest priority is preferred, and
// locations of one priority share the load by weight.
class BaseLocation(
    @JvmField val url: String,
    @JvmField val serviceLocation: String,
    @JvmField val priority: Int,
    @JvmField val weight: Int
)
