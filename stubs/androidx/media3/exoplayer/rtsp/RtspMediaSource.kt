// Stand-in for Media3's RtspMediaSource (an AAR, not served as a jar): only its playback exception.
package androidx.media3.exoplayer.rtsp

import java.io.IOException

/**
 * Not a media source, unlike Media3's BaseMediaSource subclass.
 */
class RtspMediaSource {

    class RtspPlaybackException(cause: Throwable) : IOException(cause)
}
