/*
 * Holds what updating needs: the player, the session, a handler that starts null, and an update
 * task built with this updater at construction.
 */
package playback

import android.os.Handler
import android.support.v4.media.session.MediaSessionCompat
import app.dispatch.TaskRunner
import player.MediaPlayerState

// Keeps the media session's playback state in step with the player, once a second while a
// handler is set.
class PlaybackUpdater(@JvmField var player: MediaPlayerState?, @JvmField var session: MediaSessionCompat?) {

    @JvmField
    var handler: Handler? = null

    @JvmField
    var updateTask: Runnable? = TaskRunner(this, 12)
}
