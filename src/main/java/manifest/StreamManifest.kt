/*
 * Gives indexed access to a manifest's periods; an index outside the list throws
 * IndexOutOfBoundsException.
 */
package manifest

// A DASH manifest: its periods, each with its duration and adaptation sets.
class StreamManifest(@JvmField val periods: List<Period>) {

    class Period(@JvmField val durationUs: Long, @JvmField val adaptationSets: List<TrackSet>)

    fun periodDurationUs(index: Int): Long = periods[index].durationUs

    fun getPeriod(index: Int): Period = periods[index]
}
