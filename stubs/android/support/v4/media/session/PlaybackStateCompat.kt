// Stand-in for the support library's PlaybackStateCompat (an AAR, not served as a jar): keeps what
// it is built with.
package android.support.v4.media.session

import android.os.Bundle

/**
 * Public constructor here, whereas the library builds instances through its Builder.
 */
class PlaybackStateCompat(
    @JvmField val state: Int,
    @JvmField val position: Long,
    @JvmField val bufferedPosition: Long,
    @JvmField val speed: Float,
    @JvmField val actions: Long,
    @JvmField val errorCode: Int,
    @JvmField val errorMessage: CharSequence?,
    @JvmField val updateTime: Long,
    @JvmField val customActions: List<Any?>,
    @JvmField val activeItemId: Long,
    @JvmField val extras: Bundle?
)
