/*
 * Ties the background tick count to the playback, and through it to the player host; lastTick
 * starts at zero.
 */
package appstate

// lastTick counts the milliseconds the app has spent in the background with playback held.
class AppStateHolder(@JvmField val playback: Playback) {

    @JvmField
    var lastTick: Long = 0L

    class Playback(@JvmField val host: PlayerHost)
}
