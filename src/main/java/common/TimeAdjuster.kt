/*
 * Multiplying before dividing keeps precision: 45 ticks give 500 µs, and 1 tick gives 11.
 */
package common

// Turns MPEG-TS timestamps, in 90 kHz ticks, into microseconds.
class TimeAdjuster {

    fun adjustTsTimestamp(pts90k: Long): Long = pts90k * 1_000_000L / 90_000L
}
