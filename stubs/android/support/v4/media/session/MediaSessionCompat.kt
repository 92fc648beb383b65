// Stand-in for the support library's MediaSessionCompat (an AAR, not served as a jar): keeps the
// playback state it is set to.
package android.support.v4.media.session

/**
 * Built with no arguments, unlike the library's, which needs a context and a tag.
 */
class MediaSessionCompat {

    @JvmField
    var playbackState: PlaybackStateCompat? = null

    fun setPlaybackState(state: PlaybackStateCompat) {
        playbackState = state
    }
}
