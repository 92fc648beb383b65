/*
 * Adds isPlaying to the position that the player source reports.
 */
package player

import source.PlayerSource

// The caller's player: whether it plays, and where.
interface MediaPlayerState : PlayerSource {

    fun isPlaying(): Boolean
}
