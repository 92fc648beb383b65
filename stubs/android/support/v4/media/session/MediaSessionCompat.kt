// Stand-in for the support library's MediaSessionCompat (an AAR, not served as a jar): g sets the
// playback state.
package android.support.v4.media.session

class MediaSessionCompat {

    @JvmField
    var playbackState: PlaybackStateCompat? = null

    fun g(state: PlaybackStateCompat) {
        playbackState = state
    }
}
