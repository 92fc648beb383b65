package manifest

// An adaptation set: the representations that can replace one another.
class TrackSet(@JvmField val representations: List<Variant>)
