/*
 * Tracks when excluded base URLs may be used again, keyed by service location and by priority, and
 * keeps one drawn location per priority group so repeat choices need no new draw.
 */
package urls

import java.util.Random

// Base URLs excluded after failures: service locations and priorities, each mapped to the
// elapsed-realtime millisecond at which its exclusion ends.
class ExclusionTracker(@JvmField val random: Random = Random()) {

    @JvmField
    val excludedLocations = HashMap<String, Long>()

    @JvmField
    val excludedPriorities = HashMap<Int, Long>()

    // Priority group to the location drawn for it.
    @JvmField
    val selectionCache = HashMap<Any?, Any?>()

    companion object {
        // Drops the exclusions that have ended by now.
        @JvmStatic
        fun pruneExpired(now: Long, map: MutableMap<*, Long>) {
            // The test is <= now, so an exclusion ending exactly now counts as ended.
            map.values.removeIf { it <= now }
        }
    }
}
