/*
 * Delivers onCreate late, reading the holder's target only when run.
 */
package worker

import android.os.Bundle
import app.media.rtsp.TaggedHolder
import com.google.android.gms.common.api.internal.LifecycleCallback

// Gives a callback added after creation its onCreate, with the bundle saved under its tag.
class PendingCreateRunnable(
    private val holder: TaggedHolder,
    private val callback: LifecycleCallback,
    private val tag: String
) : Runnable {

    override fun run() {
        // A null target or a missing tag both give onCreate a null bundle.
        callback.onCreate((holder.target as Bundle?)?.getBundle(tag))
    }
}
