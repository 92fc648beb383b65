/*
 * TOMBSTONE is a plain object, so only an identity check can match it.
 */
package json

object PathMarker {

    // Marks a path level that was left and renders nothing.
    @JvmField
    val TOMBSTONE = Any()
}
