/*
 * Shared platform helpers: one empty byte array, and a way to run work on a handler's thread.
 */
package common

import android.os.Handler
import android.os.Looper

object PlatformUtil {

    @JvmField
    val EMPTY_BYTES = ByteArray(0)

    // Runs the runnable at once on the handler's thread, else posts it there.
    @JvmStatic
    fun postOrRun(handler: Handler, runnable: Runnable) {
        // On the handler's own looper the runnable finishes before postOrRun returns. Anywhere
        // else it runs later, and the result of post is ignored.
        if (handler.looper == Looper.myLooper()) {
            runnable.run()
        } else {
            handler.post(runnable)
        }
    }
}
